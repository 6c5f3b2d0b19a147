/*
 * Queries bank details for the signed-in user and shows the server's HTML reply in a WebView. The
 * bank is picked from a dropdown, and a password is typed into a field. Both initData and the
 * query button post name-value parameters to an HTTP endpoint on a background thread. The thread
 * reports the outcome to the handler as ERROR, NULL or SUCCESS, and the handler updates the views.
 * The one popupWindow field holds the open dropdown so that hidePopupWindow and onDestroy can
 * dismiss it.
 */
package com.mr.Aser.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.http.Urls;
import com.mr.Aser.util.CPResourceUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BankQueryFragment extends BaseFragment {
	
	public static final int ERROR = 0;
	public static final int SUCCESS = 1;
	protected static final int NULL = 3;
	private TextView tv_choosebank;
	private EditText et_code;
	private WebView wv_dealdetails;
	private Button btn_queryleft;
	private PopupWindow popupWindow;
	private RelativeLayout loadingview;
	/**
	 * Built with the no-argument constructor, this handler runs messages on the thread that
	 * created the fragment, so worker threads pass their results here instead of touching views.
	 * It drops every message once the fragment is detached, because each case needs getActivity().
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case SUCCESS:     
				String result = (String) msg.obj;
				wv_dealdetails.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
				// hide the loading view and show the page once it has rendered
				wv_dealdetails.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						loadingview.setVisibility(View.GONE);
						wv_dealdetails.setVisibility(View.VISIBLE);
						super.onPageFinished(view, url);
					}
				});
				// Both inputs are cleared after any rendered reply, so the next query needs the
				// bank and password entered again, and getData checks both.
				et_code.setText("");
				tv_choosebank.setText("");
				break;
			case ERROR:
				SingleToast.makeText(getActivity().getApplicationContext(), "连接失败，请重试", Toast.LENGTH_SHORT);
				loadingview.setVisibility(View.GONE);
				break;
			// NULL means the server returned the literal text "null", not an empty body. An empty
			// body goes to ERROR.
			case NULL:
				SingleToast.makeText(getActivity().getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
				loadingview.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	public void initData() {
		// Sends only the session parameters, with no bank or password. A non-empty reply still
		// goes through SUCCESS, so it is rendered and clears the inputs.
		final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
		parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
		// getAserIndex() of 1 sends type "0" and 0 sends type "1". Any other value adds no type
		// parameter.
		if (1 == aserApp.getAserIndex()) {
			parameters.add(new BasicNameValuePair("type", "0"));						
		}else if (aserApp.getAserIndex() == 0) {
			parameters.add(new BasicNameValuePair("type", "1"));						
		}
		new Thread(){
			private String result;

			@Override
			public void run() {
				// When ip is null no request is made and result stays null. TextUtils.isEmpty
				// treats null like an empty reply, so ERROR is posted.
				if(ip!=null){
					String url="http://"+ip+":18085/TransactionAssistant63/GetMoneyBankQuery";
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
					msg.what = SUCCESS;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), CPResourceUtil.getLayoutId(getActivity(), "fragment_backquery"), null);
		tv_choosebank = ((TextView) view.findViewById(CPResourceUtil.getId(getActivity(), "tv_choosebank")));
		wv_dealdetails = ((WebView) view.findViewById(CPResourceUtil.getId(getActivity(), "wv_dealdetails")));
		loadingview = ((RelativeLayout) view.findViewById(CPResourceUtil.getId(getActivity(), "loadingview")));
		// The loading view stays hidden until getData starts a query. The handler hides it again
		// on ERROR, on NULL, or once the page finishes loading.
		loadingview.setVisibility(View.GONE);
		btn_queryleft = ((Button) view.findViewById(CPResourceUtil.getId(getActivity(), "btn_queryleft")));
		et_code = ((EditText) view.findViewById(CPResourceUtil.getId(getActivity(), "et_code")));
		
		tv_choosebank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dropdown offers one bank label. Choosing it writes the label into
				// tv_choosebank, which getData reads back as the selected bank.
				String[] str = new String[]{"模拟银行"};
				showPopupWindow(tv_choosebank,str);
			}
		});
		btn_queryleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getData();
			}
		});
		return view;
	}

	/**
	 * Checks the bank first and then the password, toasting the first one that is missing and
	 * sending nothing. Otherwise it shows the loading view and posts the session, type, bank and
	 * password parameters to the OK endpoint.
	 */
	protected void getData() {
		String chooseback = tv_choosebank.getText().toString();
		String code = et_code.getText().toString();
		if (TextUtils.isEmpty(chooseback)) {
			SingleToast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT);
		}else if(TextUtils.isEmpty(code)){
			SingleToast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT);
		}else {
			loadingview.setVisibility(View.VISIBLE);
			final ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
			parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
			parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
			if (1 == aserApp.getAserIndex()) {
				parameters.add(new BasicNameValuePair("type", "0"));						
			}else if (aserApp.getAserIndex() == 0) {
				parameters.add(new BasicNameValuePair("type", "1"));						
			}
			// The single listed label maps to bank "101". Any other non-empty text maps to "100".
			if("模拟银行".equals(chooseback)){
				parameters.add(new BasicNameValuePair("bank", "101"));	
			}else {	
				parameters.add(new BasicNameValuePair("bank", "100"));	
			}
			parameters.add(new BasicNameValuePair("password", code));	
			new Thread(){
				private String result;
				
				@Override
				public void run() {
					if(ip!=null){
						String url="http://"+ip+":18085/TransactionAssistant63/GetMoneyBankQueryOK";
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
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	/**
	 * Renders each string as a plain black 12dip TextView. getItem returns null and getItemId
	 * returns 0, so the click listener takes the text from str by position.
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
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			return tv;
		}
	
	}
	/**
	 * Each call builds a new ListView popup and replaces the popupWindow reference. A click on a
	 * row copies that string into the anchor view and dismisses the popup.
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
		
		// The popup width is the anchor's laid-out width, which is known here because this runs
		// from a click on the anchor.
		popupWindow = new PopupWindow(lv, et
				.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		popupWindow.setBackgroundDrawable(getResources().getDrawable(CPResourceUtil.getDrawableId(getActivity(), "shape_solidtextview")));
		
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(et);
	}
	/**
	 * Nulls the field after dismissing it, so calling this again, or onDestroy after a selection,
	 * does nothing.
	 */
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

}
