/*
 * Lets the logged-in user bind a real trading account by entering the account number, choosing an
 * ID type and entering the ID number. The text watchers on both fields and the type picker all
 * call Y_EDIT, which enables the bind button only when the lengths fit the chosen type. A tap on
 * the button checks the organization code and the account prefix, and for type 0 it also runs
 * idCardUtil.verify; only then does a confirm dialog appear. Confirming posts the bind request,
 * and mHandler closes the screen once the server reports success. The picker's option list is
 * built on a worker thread and handed to the picker through handler.
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.RegionInfo;
import com.dorvelor.mobileapp.dialog.GeneralDialog;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.IDCardUtil;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.view.HPEditText;
import com.dorvelor.mobileapp.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

public class BindNumberActivity extends BaseFragmentActivity {
	private final static String TAG = "BindNumberActivity";
	private EditText et_id;
	private HPEditText et_number;
	private Button btn_bind;
	private RelativeLayout layout_idtype;
	private TextView tv_idtype;
	private GeneralDialog menuWindow;
	private OptionsPickerView pvOptions;
	/**
	 * Filled from the "OrganizationCode" intent extra. The bind button does nothing unless this
	 * equals "QILU".
	 */
	private String str_OrganizationCode = "";
	/**
	 * Index of the chosen ID type in item_type (0, 1 or 2). It selects the length rule in Y_EDIT
	 * and decides whether the ID is verified on tap. It starts at 0 to match the picker's default
	 * selection.
	 */
	private int mtype = 0;

	private IDCardUtil idCardUtil = new IDCardUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomContentView(genContentView(R.layout.activity_bindnumber));
		// This is null when the extra is absent; onClick checks for that.
		str_OrganizationCode = getIntent().getStringExtra("OrganizationCode");
		initView();
		initOptions();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		setTitle("绑定实盘账号");
		pvOptions = new OptionsPickerView(this);

		et_number = (HPEditText) findViewById(R.id.bindnumber_et_number);
		et_id = (EditText) findViewById(R.id.bindnumber_et_id);
		tv_idtype = (TextView) findViewById(R.id.bindnumber_tv_idtype);
		btn_bind = (Button) findViewById(R.id.bindnumber_btn);
		layout_idtype = (RelativeLayout) findViewById(R.id.bindnumber_layout_idtype);
		// This must run before initOptions, because setting a listener makes the layout clickable
		// and initOptions turns that off until the picker has its data.
		layout_idtype.setOnClickListener(this);
		// The bind button starts with no click handler; Y_EDIT attaches one only when the inputs
		// fit.
		btn_bind.setOnClickListener(null);

		et_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Y_EDIT();
			}
		});
		et_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Y_EDIT();

			}
		});

	}

	/**
	 * Enables the bind button by making this activity its click handler and giving it the dark
	 * background, or disables it by removing the handler. Spaces are stripped before counting.
	 * With a 15-character account, type 0 needs an 18- or 15-character ID, while types 1 and 2
	 * accept any ID longer than 6, so 7 characters pass and 6 do not.
	 */
	private void Y_EDIT() {
		if (et_number.getText().toString().replace(" ", "").length() == 15) {
			if (mtype == 0) {
				if (et_id.getText().toString().replace(" ", "").length() == 15
						|| et_id.getText().toString().replace(" ", "")
								.length() == 18) {
					btn_bind.setBackgroundResource(R.mipmap.btn_drak_button);
					btn_bind.setOnClickListener(this);
				} else {
					btn_bind.setBackgroundResource(R.mipmap.changbutton);
					btn_bind.setOnClickListener(null);
				}

			} else if (mtype == 1 || mtype == 2) {
				if (et_id.getText().toString().replace(" ", "").length() > 6) {
					btn_bind.setBackgroundResource(R.mipmap.btn_drak_button);
					btn_bind.setOnClickListener(this);
				} else {
					btn_bind.setBackgroundResource(R.mipmap.changbutton);
					btn_bind.setOnClickListener(null);
				}

			} else {
				btn_bind.setBackgroundResource(R.mipmap.changbutton);
				btn_bind.setOnClickListener(null);
			}

		} else {
			btn_bind.setBackgroundResource(R.mipmap.changbutton);
			btn_bind.setOnClickListener(null);
		}

	}

	/**
	 * The type row is made unclickable here and only re-enabled by handler after the list is
	 * installed, so the picker is never opened empty.
	 */
	private void initOptions() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.out.println(System.currentTimeMillis());
				// item_type is static, so a list built by an earlier instance is reused and only
				// the message is sent.
				if (item_type != null) {
					handler.sendEmptyMessage(0x123);
				} else {
					item_type = new ArrayList<RegionInfo>();
					RegionInfo info_idcard = new RegionInfo(0, 0, "身份证");
					RegionInfo info_company = new RegionInfo(1, 1, "组织机构代码证");
					RegionInfo info_business = new RegionInfo(2, 2, "营业执照");
					item_type.add(info_idcard);
					item_type.add(info_company);
					item_type.add(info_business);
					handler.sendEmptyMessage(0x123);
				}
			}
		}).start();

		pvOptions
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// mtype is set before the ID field is cleared, so the watcher fired by
						// setText already applies the new type's length rule. Clearing the field
						// forces the user to enter an ID that fits that rule.
						mtype = options1;
						pvOptions.setSelectOptions(options1);
						tv_idtype.setText(item_type.get(options1).getName());
						et_id.setText("");
						Y_EDIT();
					}
				});
		layout_idtype.setClickable(false);

	}

	/**
	 * Created on the thread that builds the activity, so the picker and the type row are updated
	 * there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println(System.currentTimeMillis());
			pvOptions.setPicker(item_type);
			pvOptions.setCyclic(false);
			pvOptions.setSelectOptions(0);
			layout_idtype.setClickable(true);

		}
	};
	/**
	 * Static, so it is shared by all instances and survives from one creation of the screen to the
	 * next. Each entry's name fills the type label.
	 */
	static ArrayList<RegionInfo> item_type;

	/*
	 * 实盘绑定接口
	 */
	private void setBindData() {
		try {
			HashMap<String, String> param = Api
					.getPublicParams(TAG);
			param.put("RealAccount", et_number.getText().toString()
					.replace(" ", ""));
			param.put("UserId", UserManager.getInstance().getLoginUser()
					.getUserId());
			param.put("OrganizationCode", "QILU");
			param.put("IdNumber", et_id.getText().toString());
			LogUtil.w(TAG, "实盘绑定传参：" + param.toString());

			NetWorkHelper.getHelper(this).doStringRequestWithParams(
					"http://api.example/TradeInfo/BindRealAccount", mHandler, param, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 返回数据处理
	 */
	private Handler mHandler = new CommonHandler(this) {

		// Only request code 1 is acted on: it shows a toast and closes the screen.
		@Override
		public void onSuccess(Message msg) {
			Log.v(TAG, "返回数据：" + msg.obj.toString());
			if (msg.what == 1) {
				ToastUtils.show("绑定成功");
				finish();

			}

		}

		@Override
		public void onError(Message msg) {
			Log.v(TAG, "返回数据2：" + msg.obj.toString());

		}

		@Override
		public void onCommon(Message msg) {
			// onCommon stops any progress dialog.
			stopProgressDialog();
			Log.v(TAG, "返回数据1：" + msg.obj.toString());
		}

		@Override
		public void onFail(Message msg) {
			ToastUtils.show(msg.obj.toString());
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindnumber_layout_idtype:
			pvOptions.show();
			break;
		case R.id.bindnumber_btn:
			// Only "QILU" gets through. Any other code, whether empty or null, makes the tap do
			// nothing.
			if (str_OrganizationCode != null
					&& !str_OrganizationCode.equals("")
					&& str_OrganizationCode.equals("QILU")) {
				// Y_EDIT attaches this handler only once the account has 15 characters without
				// spaces, so the first three characters exist.
				if (!et_number.getText().toString().substring(0, 3)
						.equals("178")) {
					ToastUtils.show("实盘账号不正确");

				} else {
					// Type 0 IDs must also pass idCardUtil.verify; types 1 and 2 go straight to
					// the confirmation.
					if (mtype == 0) {
						if (idCardUtil.verify(et_id.getText().toString())) {
							menuWindow = new GeneralDialog(
									BindNumberActivity.this, itemsOnClick);
							menuWindow.setTitle("绑定实盘账号");
							menuWindow
									.setContent("该实盘账号绑定后将不可更改,您确定要绑定吗?");
							menuWindow.setRightButton("立即绑定");
							menuWindow.showAtLocation(
									this.findViewById(R.id.main),
									Gravity.CENTER, 0, 0);
						} else {
							ToastUtils.show("证件号码错误");
						}
					} else {
						menuWindow = new GeneralDialog(BindNumberActivity.this,
								itemsOnClick);
						menuWindow.setTitle("绑定实盘账号");
						menuWindow.setContent("该实盘账号绑定后将不可更改,您确定要绑定吗?");
						menuWindow.setRightButton("立即绑定");
						menuWindow.showAtLocation(
								this.findViewById(R.id.main), Gravity.CENTER,
								0, 0);

					}

				}

			}

			break;
		}
	}

	/**
	 * Any button in the dialog dismisses it first; only the view with id service sends the
	 * request.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.service:
				setBindData();
				break;
			default:
				break;
			}

		}

	};

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the inherited networkChangeReceiver as the activity is torn down.
		unregisterReceiver(networkChangeReceiver);
	}
}
