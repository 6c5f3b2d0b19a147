/*
 * Moves money in or out through a form with four inputs: transfer type, bank, amount and fund
 * password. initData fetches a server message and shows it as a toast through GETINFO. The OK
 * button validates the form and posts a transfer; the reply is shown in a dialog. btn_ok is
 * disabled while a transfer is pending and is enabled again on every outcome. Both dropdowns share
 * one popupWindow field, so only the most recently opened popup can be dismissed through it.
 */
package com.mr.Aser.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.http.Urls;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CapitalOptionFragment extends BaseFragment {
	
	protected static final int GETINFO = 4;
	protected static final int NULL = 3;
	public static final int SUCCESS = 1;
	public static final int ERROR = 0;
	private TextView et_transfertype;
	private TextView et_chooseback;
	private EditText et_money;
	private EditText et_code;
	private Button btn_ok;
	private Button btn_reset;
	private PopupWindow popupWindow;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SUCCESS:  
				et_transfertype.setText("");
				et_chooseback.setText("");
				et_money.setText("");
				et_code.setText("");
				String result = (String) msg.obj;
				// The dialog cannot be cancelled, so only its confirm button enables btn_ok again.
				// Back cannot close it and leave the button disabled.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(result);
				builder.setTitle("结果");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						btn_ok.setEnabled(true);
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				break;
			case ERROR:
				SingleToast.makeText(getActivity().getApplicationContext(), "连接失败，请重试", Toast.LENGTH_SHORT);
				btn_ok.setEnabled(true);
				break;
			case NULL:
				SingleToast.makeText(getActivity().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
				btn_ok.setEnabled(true);
				break;
			// GETINFO comes only from initData. That request never disabled btn_ok, so this case
			// clears the form and shows the reply without touching the button.
			case GETINFO:
				et_transfertype.setText("");
				et_chooseback.setText("");
				et_money.setText("");
				et_code.setText("");
				String result2 = (String) msg.obj;
				SingleToast.makeText(getActivity(), result2, 2);
				break;
			}
		}
	};

	@Override
	public void initData() {
		// Sends only the session parameters and type to the info endpoint. No form values are
		// sent.
		final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
		// getAserIndex() of 1 sends type "0" and 0 sends type "1". Any other value omits type.
		if (1 == aserApp.getAserIndex()) {
			parameters.add(new BasicNameValuePair("type", "0"));						
		}else if (aserApp.getAserIndex() == 0) {
			parameters.add(new BasicNameValuePair("type", "1"));						
		}
		new Thread(){
			private String result;

			@Override
			public void run() {
				// With ip null, result stays null and is treated like an empty reply, so ERROR is
				// posted.
				if(ip!=null){
					String url="http://"+ip+":18085/TransactionAssistant63/GetMoneyOpera";
					result = HttpRequest.postToSendData(url, parameters);
				}										
				if (TextUtils.isEmpty(result)){
					Message msg = Message.obtain();
					msg.what = ERROR;
					handler.sendMessage(msg);
					return;
				}else if ("null".equals(result)) {
					Message msg = Message.obtain();
					msg.what = NULL;
					handler.sendMessage(msg);
				} else {
					Message msg = Message.obtain();
					msg.obj = result;
					// A non-empty reply here is posted as GETINFO rather than SUCCESS, so it
					// appears as a toast, not as the result dialog.
					msg.what = GETINFO;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), CPResourceUtil.getLayoutId(getActivity(), "fragment_capitaloption"), null);
		et_transfertype = (TextView) view.findViewById(CPResourceUtil.getId(getActivity(), "et_transfertype"));
		et_chooseback = (TextView) view.findViewById(CPResourceUtil.getId(getActivity(), "et_chooseback"));
		btn_ok = (Button) view.findViewById(CPResourceUtil.getId(getActivity(), "btn_ok"));
		btn_reset = (Button) view.findViewById(CPResourceUtil.getId(getActivity(), "btn_reset"));
		et_money = (EditText) view.findViewById(CPResourceUtil.getId(getActivity(), "et_money"));
		et_code = (EditText) view.findViewById(CPResourceUtil.getId(getActivity(), "et_code"));
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		// Reset clears all four inputs but leaves btn_ok in whatever state it is in.
		btn_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					et_transfertype.setText("");
					et_chooseback.setText("");
					et_money.setText("");
					et_code.setText("");
			}
		});
		et_transfertype.setOnClickListener(new View.OnClickListener() {
			// Each listener builds its options array once and reuses it for every popup it opens.
			String[] str = new String[]{"入金","出金"};
			@Override
			public void onClick(View arg0) {
				showPopupWindow(et_transfertype,str);
			}
		});
		et_chooseback.setOnClickListener(new View.OnClickListener() {
			String[] str = new String[]{"模拟银行"};
			@Override
			public void onClick(View arg0) {
				showPopupWindow(et_chooseback,str);
			}
		});
		return view;
	}
	protected void getData() {
		// The button is disabled before validation, so every failing branch below must enable it
		// again. Otherwise it stays disabled until the handler handles the reply.
		btn_ok.setEnabled(false);
		String transfertype = et_transfertype.getText().toString();
		String chooseback = et_chooseback.getText().toString();
		String money = et_money.getText().toString();
		String code = et_code.getText().toString();
		if (TextUtils.isEmpty(transfertype)) {
			SingleToast.makeText(getActivity(), "请选择转账类型", Toast.LENGTH_SHORT);
			btn_ok.setEnabled(true);
		}else if(TextUtils.isEmpty(chooseback)){
			SingleToast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT);
			btn_ok.setEnabled(true);
		}else if(TextUtils.isEmpty(money)){
			SingleToast.makeText(getActivity(), "请选择金额", Toast.LENGTH_SHORT);
			btn_ok.setEnabled(true);
		}else if(TextUtils.isEmpty(code)){
			SingleToast.makeText(getActivity(), "请输入资金密码", Toast.LENGTH_SHORT);
			btn_ok.setEnabled(true);
		}else {	
			final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
			parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
			parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
			if (1 == aserApp.getAserIndex()) {
				parameters.add(new BasicNameValuePair("type", "0"));						
			}else if (aserApp.getAserIndex() == 0) {
				parameters.add(new BasicNameValuePair("type", "1"));						
			}
			// The first type label sends inoutMoney "0" and the second sends "1". Other text adds
			// no inoutMoney, but the field is only filled from the popup, and an empty value was
			// rejected above.
			if("入金".equals(transfertype)){
				parameters.add(new BasicNameValuePair("inoutMoney", "0"));		
			}else if("出金".equals(transfertype)){
				parameters.add(new BasicNameValuePair("inoutMoney", "1"));						
			}
			// The single listed bank label maps to "101". Any other non-empty text maps to "100".
			if("模拟银行".equals(chooseback)){
				parameters.add(new BasicNameValuePair("bank", "101"));	
			}else {	
				parameters.add(new BasicNameValuePair("bank", "100"));	
			}
			// The amount is sent exactly as typed and is not parsed as a number here. Only an
			// empty amount is rejected.
			parameters.add(new BasicNameValuePair("money", money));	
			parameters.add(new BasicNameValuePair("password", code));	
			new Thread(){
				private String result;
				
				@Override
				public void run() {
					if(ip!=null){
						String url="http://"+ip+":18085/TransactionAssistant63/GetMoneyOperaOK";
						result = HttpRequest.postToSendData(url, parameters);
					}										
					// Null or empty replies go to ERROR, the exact text "null" goes to NULL, and
					// any other reply is posted as SUCCESS for the dialog.
					if (TextUtils.isEmpty(result)){
						Message msg = Message.obtain();
						msg.what = ERROR;
						handler.sendMessage(msg);
						return;
					}else if ("null".equals(result)) {
						Message msg = Message.obtain();
						msg.what = NULL;
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.obj = result;
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	/**
	 * Builds a new list popup as wide as the anchor and stores it in the shared field. Opening the
	 * second dropdown replaces the reference to the first.
	 */
	private void showPopupWindow(final TextView et, final String[] str) {
		ListView lv = new ListView(getActivity());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				et.setText(str[arg2]);
				hidePopupWindow();
			}

		});
		lv.setAdapter(new MyBaseAdapter(str));
		popupWindow = new PopupWindow(lv, et
				.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(CPResourceUtil.getDrawableId(getActivity(), "shape_solidtextview")));
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(et);
	}
	public void hidePopupWindow(){	
		if(popupWindow!=null){
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		hidePopupWindow();
	}
	
/**
 * Renders each option as a 12dip black TextView. getItem and getItemId return placeholders, so
 * selection reads str by position.
 */
class MyBaseAdapter extends BaseAdapter{

		private String[] str;
		MyBaseAdapter(String[] str){
			this.str=str;
		}
		@Override
		public int getCount() {
			return str.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			TextView tv = new TextView(getActivity());
			tv.setText(str[arg0]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			tv.setTextColor(Color.BLACK);
			return tv;
		}
	
	}
}
