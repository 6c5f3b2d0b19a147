/*
 * Shows one trading organization's account page, picked by the "OrganizationInfo" fragment
 * argument. onCreateView chooses a layout by organization code, onActivityCreated builds the image
 * options and calls init, and init wires the views, restores the agreement checkbox from
 * Api.checkBoxState and registers a download receiver. onResume then chooses between the
 * open-account and download panels, and onClick sends taps to login, web pages or trading screens.
 * Downloads go downloadDealSoft, then mHandler.onSuccess, which enqueues the file and starts a
 * two-second progress poll on ses; DownLoadCompleteReceiver stops the poll and opens the
 * installer, and onDestroyView shuts ses down and unregisters the receiver.
 */
package com.dorvelor.mobileapp.fragment.deal;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnetra.htjy.android.activity.trade.htny.TradeMainActivity;
import com.mr.lushangsuo.activity.TradeInit;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.AccountActivity;
import com.dorvelor.mobileapp.activity.AccountYDActivity;
import com.dorvelor.mobileapp.activity.BindNumberActivity;
import com.dorvelor.mobileapp.activity.LoginActivity;
import com.dorvelor.mobileapp.activity.NotShardWebActivity;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragment;
import com.dorvelor.mobileapp.bean.DownloadSoftBean;
import com.dorvelor.mobileapp.bean.home.ProductBean;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.LogUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FragmentDealQLS extends BaseFragment implements AdapterView.OnItemClickListener {
	private View view;
	private static final String TAG = "FragmentDealQLS";

	private Button btn_download;
	private Button btn_deal;
	private Button btn_open_account;
	private DownloadSoftBean dlsb;
	/**
	 * Package name checked by isAppInstalled and launched by doStartApplicationWithPackageName
	 * when btn_download is tapped.
	 */
	private final String TRADE_APP = "com.mr.lushangsuo.activity";

	TradeInit tradeInit;
	private ProgressBar progressBar;
	/**
	 * Static, so every instance shares it; each onActivityCreated builds a new one and replaces
	 * it.
	 */
	private static DisplayImageOptions options;
	private ImageView img_adv;

	private LinearLayout ll_download_soft, ll_open_account;
	private TextView txt_account;
	private TextView open_succ_discript;
	private TextView deal_now;
	private CheckBox fragment_deal_qls_checkbox;
	private LinearLayout deal_now_ll;
	/**
	 * Set only in onCreateView from the arguments; every later lifecycle method and click handler
	 * reads it.
	 */
	private ProductBean.OrganizationInfosBean mOrganizationInfosBean;
	private ImageView deal_left_arrow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// With no container it returns before reading the arguments, so mOrganizationInfosBean
		// stays unset.
		if(container == null) {
			return null;
		}
		mOrganizationInfosBean = (ProductBean.OrganizationInfosBean) getArguments().getSerializable("OrganizationInfo");
		// The organization code picks the layout, e.g. "JINGUISUO" inflates fragment_deal_tjs and
		// any unlisted code falls back to fragment_deal_default; init later looks up the same view
		// ids whatever layout was chosen.
		if(mOrganizationInfosBean.getOrganizationCode().equals("QILU"))
			view = inflater.inflate(R.layout.fragment_deal_qls, null);
		else if(mOrganizationInfosBean.getOrganizationCode().equals("YIDAIYILU"))
			view = inflater.inflate(R.layout.fragment_deal_ydyl, null);
		else if(mOrganizationInfosBean.getOrganizationCode().equals("JINGUISUO"))
			view = inflater.inflate(R.layout.fragment_deal_tjs, null);
		else if(mOrganizationInfosBean.getOrganizationCode().equals("YUEGUISUO"))
			view = inflater.inflate(R.layout.fragment_deal_ygs, null);
		else
			view = inflater.inflate(R.layout.fragment_deal_default, null);

		Log.w(TAG,"!!!!!!onCreateView："+mOrganizationInfosBean.getOrganizationCode());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The same placeholder drawable covers loading, an empty URI and a failed load, and images
		// are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.banner_queshengzhuangtai) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.banner_queshengzhuangtai) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.banner_queshengzhuangtai) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		Log.w(TAG,"!!!onActivityCreated");
		// init runs here rather than in onCreateView because it finds its views through getView(),
		// which is only set once onCreateView has returned.
		init();
	}

	/**
	 * Turns a content or file URI into a filesystem path: a content URI is queried for the
	 * MediaStore DATA column and its first row read, a file URI gives its path directly, and any
	 * other scheme returns null. DownLoadCompleteReceiver uses it to build the installer's file
	 * URI.
	 */
	private String getFilePathFromUri(Context mContext,Uri uri)
	{
		String filePath = null;
		if("content".equals(uri.getScheme()))
		{
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			ContentResolver contentResolver = mContext.getContentResolver();
			Cursor cursor = contentResolver.query(uri, filePathColumn,  null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath =cursor.getString(columnIndex);
			cursor.close();
		}
		else if("file".equals(uri.getScheme()))
		{
			filePath= new File(uri.getPath()).getAbsolutePath();
		}
		Log.i(TAG, "filePath="+filePath);
		return filePath;
	}

	private void init() {
		try {
			// Anonymous TradeInit with empty callbacks, built against the host activity; if the
			// constructor throws, the stack trace is printed, tradeInit stays null and the rest of
			// init still runs.
			tradeInit = new TradeInit(getActivity()) {
				
				@Override
				public void successLog() {

				}
				
				@Override
				public void errorOccure(String arg0) {
				}
			};
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shared by onSuccess, which enqueues into it, and queryTaskByIdandUpdateView, which polls
		// it.
		downManager =  (DownloadManager)App.getAppContext().getSystemService(App.getAppContext().DOWNLOAD_SERVICE);

		IntentFilter filter = new IntentFilter();
		// These action strings are the values of DownloadManager.ACTION_DOWNLOAD_COMPLETE and
		// ACTION_NOTIFICATION_CLICKED, which the receiver compares against.
		filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
		filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
		receiver = new DownLoadCompleteReceiver();
		// Registered on the application context, so it keeps receiving until onDestroyView
		// unregisters it.
		App.getAppContext().registerReceiver(receiver, filter);

		ll_download_soft = (LinearLayout)getView().findViewById(R.id.ll_download_soft);
		ll_open_account = (LinearLayout)getView().findViewById(R.id.ll_open_account);

		txt_account = (TextView)getView().findViewById(R.id.txt_account);
		open_succ_discript = (TextView)getView().findViewById(R.id.open_succ_discript);
		open_succ_discript.setText("点击下方\"马上开始交易\"按钮开启赚钱之路，如有疑问请咨询客服：010-55550100");
		NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
		// The span starts one character after the full-width colon and runs to the end, so only
		// the phone number is drawn blue without underline; without a colon, indexOf gives -1 and
		// the span starts at 0, covering the whole text. Nothing is styled when the text isn't
		// Spannable.
		if (open_succ_discript.getText() instanceof Spannable) {
			Spannable s = (Spannable) open_succ_discript.getText();
			s.setSpan(mNoUnderlineSpan, open_succ_discript.getText().toString().indexOf('：')+1, s.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		btn_download = (Button) getView().findViewById(R.id.btn_download);
		// Hidden here, yet onResume still sets its label from the install check.
		btn_download.setVisibility(View.GONE);
		
		btn_deal = (Button) getView().findViewById(R.id.btn_deal);
		btn_deal.setOnClickListener(this);
		deal_now_ll = (LinearLayout)getView().findViewById(R.id.deal_now_ll);
		deal_now = (TextView)getView().findViewById(R.id.deal_now);

		deal_left_arrow = (ImageView)getView().findViewById(R.id.deal_left_arrow);
		deal_now_ll.setOnClickListener(this);
		progressBar = (ProgressBar) (ProgressBar) getView().findViewById(R.id.downProgress); 
		
		getView().findViewById(R.id.txt_info_protect).setOnClickListener(this);
		img_adv = (ImageView)getView().findViewById(R.id.img_adv);
		// With an empty advertising figure the image is hidden, but displayImg is still called and
		// the options would show the placeholder.
		if(TextUtils.isEmpty(mOrganizationInfosBean.getExchangeAdvertisingFigure()))
			img_adv.setVisibility(View.GONE);
		else
			img_adv.setVisibility(View.VISIBLE);
		ImageLoaderUtil.getInstance().displayImg(img_adv, mOrganizationInfosBean.getExchangeAdvertisingFigure(), options);

		btn_open_account = (Button)getView().findViewById(R.id.btn_open_account);
		btn_open_account.setOnClickListener(this);
		fragment_deal_qls_checkbox = (CheckBox)getView().findViewById(R.id.fragment_deal_qls_checkbox);
		// Api.checkBoxState, keyed by organization code, keeps the agreement choice across
		// recreations of this fragment; null means it was never toggled, so the checkbox and
		// button keep their layout defaults.
		Boolean isChecked = Api.checkBoxState.get(mOrganizationInfosBean.getOrganizationCode());
		if (isChecked != null) {
			Log.w(TAG,"!!!OrganizationCode="+ mOrganizationInfosBean.getOrganizationCode() + "isChecked="+isChecked);
			fragment_deal_qls_checkbox.setChecked(isChecked);
			// Both branches set enabled to the saved value: checked gives an enabled button with
			// white text, unchecked a disabled one with red_disabled text.
			if(isChecked) {
				btn_open_account.setEnabled(isChecked);
				btn_open_account.setTextColor(getResources().getColor(R.color.white));
			}
			else {
				btn_open_account.setTextColor(getResources().getColor(R.color.red_disabled));
				btn_open_account.setEnabled(isChecked);
			}
		}
		// The state is saved before anything else, so it is kept even for organizations whose
		// getIsCanOpenAccount is not 1; for those the button stays disabled with the gray
		// background whatever the checkbox says.
		fragment_deal_qls_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				Api.checkBoxState.put(mOrganizationInfosBean.getOrganizationCode(), b);
				if (1 == mOrganizationInfosBean.getIsCanOpenAccount()) {
					if (b) {
						btn_open_account.setEnabled(b);
						btn_open_account.setTextColor(getResources().getColor(R.color.white));
					} else {
						btn_open_account.setTextColor(getResources().getColor(R.color.red_disabled));
						btn_open_account.setEnabled(b);
					}
				}
				else {
					btn_open_account.setEnabled(false);
					btn_open_account.setBackground(getResources().getDrawable(R.drawable.corner_rect_gray_shap));
					btn_open_account.setTextColor(getResources().getColor(R.color.white));
				}
			}
		});
	}

	/**
	 * Re-evaluated on every resume. With getIsCanOpenAccount 1 and an empty firm-offer account,
	 * the open-account panel shows; with 1 and an account such as "12345", the download panel
	 * shows that account. Any other value disables the open-account button, greys it and uses the
	 * disabled arrow, leaving both panels as laid out.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.w(TAG,"!!!CurrentStatus="+ mOrganizationInfosBean.getIsCanOpenAccount() + "  ,OrganizationCode="+mOrganizationInfosBean.getOrganizationCode() + "  ,getFirmOfferAccount="+mOrganizationInfosBean.getFirmOfferAccount());
		if (1 == mOrganizationInfosBean.getIsCanOpenAccount()) {
			if (TextUtils.isEmpty(mOrganizationInfosBean.getFirmOfferAccount())) {
				ll_open_account.setVisibility(View.VISIBLE);
				ll_download_soft.setVisibility(View.GONE);
			} else {
				ll_open_account.setVisibility(View.GONE);
				ll_download_soft.setVisibility(View.VISIBLE);
				txt_account.setText(mOrganizationInfosBean.getFirmOfferAccount());
			}

			deal_now.setTextColor(getResources().getColor(R.color.blue));
			deal_left_arrow.setImageResource(R.mipmap.deal_left_arrow);
		} else {
			btn_open_account.setEnabled(false);
			btn_open_account.setBackground(getResources().getDrawable(R.drawable.corner_rect_gray_shap));
			btn_open_account.setTextColor(getResources().getColor(R.color.white));

			deal_now.setTextColor(getResources().getColor(R.color.bind));
			deal_left_arrow.setImageResource(R.mipmap.deal_left_arrowdisable);
		}
		// Checked on each resume, so installing or removing the trading app elsewhere changes the
		// label when the user returns.
		if (isAppInstalled(TRADE_APP) == true) {
			btn_download.setText("打开交易软件");
		} else {
			btn_download.setText("下载交易软件");
		}

		// Only QILU and YIDAIYILU make btn_deal and deal_now_ll visible; other codes keep the
		// layout's visibility.
		if(mOrganizationInfosBean.getOrganizationCode().equals("QILU")) {
			btn_deal.setVisibility(View.VISIBLE);
			deal_now_ll.setVisibility(View.VISIBLE);
			Log.w(TAG,"齐鲁交易所，按钮显示！！！");
		}
		else if(mOrganizationInfosBean.getOrganizationCode().equals("YIDAIYILU")) {
			btn_deal.setVisibility(View.VISIBLE);
			deal_now_ll.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 是否安装应用
	 */
	private boolean isAppInstalled(String uri) {
		// getPackageInfo throws NameNotFoundException for a package that isn't installed, which is
		// the only way this returns false.
		PackageManager pm = App.getAppContext().getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Single click handler for every view init registered with this fragment; ids it doesn't list
	 * fall to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_open_account:
			try {
				// A user who isn't logged in goes to LoginActivity; a logged-in user with the
				// agreement unchecked gets no response at all.
				if(UserManager.getInstance().isLogin() == true) {
					if (fragment_deal_qls_checkbox.isChecked())
					{
						String title = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
						String content = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";
						String source = "/BJYDYL";
						App.getInstance();
						// String.matches needs the whole channel name to fit "TJ_.*", so "TJ_web"
						// gives "/YDYL" while "XTJ_web" gives "/BJYDYL"; source is appended only
						// to the YIDAIYILU URL.
						if(App.getChannelName(getContext()).matches("TJ_.*"))
							source = "/YDYL";
						else
							source = "/BJYDYL";
						App.getInstance();
						Log.w(TAG,"ChannelName="+App.getChannelName(getContext()));
						String url = null;
						// For codes other than QILU and YIDAIYILU, url stays null and the intent
						// below gets no class; any exception in this branch lands in the catch,
						// which shows the contact-support toast.
						switch(mOrganizationInfosBean.getOrganizationCode())
						{
							case "QILU":
								MobclickAgent.onEvent(getActivity(), "QLS_open_account");
								url = "http://h5.portal.example/views/qilu/open.html" + Api.getStringParams() + "&ip=" + App.deviceIP + "&pro=" + mOrganizationInfosBean.getOrganizationCode();
								break;
							case "YIDAIYILU":
								MobclickAgent.onEvent(getActivity(), "YDYL_open_account");
								url = "http://h5.portal.example/views/ydyl/yd_per.html" + Api.getStringParams() +"&ip=" + App.deviceIP
										+ "&pro=" + mOrganizationInfosBean.getOrganizationCode() + "&devType=app&source="+source;
								break;
							default:
								break;
						}
						Log.w(TAG,"req URL="+url);
						// The page settings travel as one Serializable HashMap extra under "map";
						// the key names must match what the target activity reads.
						Map<String, Object> map = new HashMap<>();
						map.put("url", url);
						map.put("title", mOrganizationInfosBean.getOrganizationName() + "实盘开户");
						map.put("OrganizationCode",mOrganizationInfosBean.getOrganizationCode());
						map.put("shareTitle", title);
						map.put("description", content);
						Intent intent = new Intent();
						switch(mOrganizationInfosBean.getOrganizationCode())
						{
							case "QILU":
								intent.setClass(App.getAppContext(), AccountActivity.class);
								break;
							case "YIDAIYILU":
								intent.setClass(App.getAppContext(), AccountYDActivity.class);
								break;
							default:
								break;
						}
						intent.putExtra("map", (Serializable) map);
						startActivity(intent);
					}
				}
				else
				{
					Intent lg_intent = new Intent(App.getAppContext(),LoginActivity.class);
					startActivity(lg_intent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ToastUtils.show("开户暂不可用，请联系客服");
			}
			break;
		case R.id.txt_info_protect:
			// The terms and privacy page opens without a login check, with the public query
			// parameters from Api.getStringParams.
			String url = "http://h5.portal.example/views/others/fwtk.html" + Api.getStringParams();
			Map<String, Object> map = new HashMap<>();
			map.put("url", url);
			map.put("title", "服务条款和用户个人信息保护政策");
			Log.w(TAG,"服务条款URL="+url);
			Intent intent = new Intent(App.getAppContext(), NotShardWebActivity.class);
			intent.putExtra("map", (Serializable) map);
			startActivity(intent);
			break;
		case R.id.deal_now_ll:
			if(UserManager.getInstance().isLogin() == true) {
				// Needs a login and getIsCanOpenAccount 1: QILU opens BindNumberActivity with the
				// organization code, YIDAIYILU calls Api.setYDYLconfig before starting
				// TradeMainActivity, and any other combination does nothing.
				if(1 == mOrganizationInfosBean.getIsCanOpenAccount() && mOrganizationInfosBean.getOrganizationCode().equals("QILU"))
				{
					MobclickAgent.onEvent(getActivity(), "QLS_now_deal");
					Intent intent_qls = new Intent(getActivity(),BindNumberActivity.class);
					intent_qls.putExtra("OrganizationCode", mOrganizationInfosBean.getOrganizationCode());
					startActivity(intent_qls);
				}
				else if(1 == mOrganizationInfosBean.getIsCanOpenAccount() && mOrganizationInfosBean.getOrganizationCode().equals("YIDAIYILU"))
				{
					MobclickAgent.onEvent(getActivity(), "YDYL_now_deal");
					ToastUtils.show("正在启动交易模块，请稍候");
					Api.setYDYLconfig(getActivity());
					Intent intent_YDYL = new Intent(getActivity(), TradeMainActivity.class);
					startActivity(new Intent(intent_YDYL));
				}
			}
			else
			{
				Intent lg_intent = new Intent(App.getAppContext(),LoginActivity.class);
				startActivity(lg_intent);
			}
			break;

		case R.id.btn_download:
			// Launches the trading app if its package is installed, otherwise asks the server for
			// the download address.
			if(isAppInstalled(TRADE_APP) == true) {
				btn_download.setText("打开交易软件");
				doStartApplicationWithPackageName(TRADE_APP);
			} else {
				downloadDealSoft();
			}
			
			break;

		case R.id.btn_deal:
			// QILU hands off to tradeInit.setHttpip(); YIDAIYILU repeats the deal_now_ll launch
			// without checking login or getIsCanOpenAccount.
			if(mOrganizationInfosBean.getOrganizationCode().equals("QILU")) {
				MobclickAgent.onEvent(getActivity(), "QLS_deal");
				ToastUtils.show("正在启动交易模块，请稍候");
				tradeInit.setHttpip();
			}
			else if(mOrganizationInfosBean.getOrganizationCode().equals("YIDAIYILU"))
			{
				MobclickAgent.onEvent(getActivity(), "YDYL_deal");
				ToastUtils.show("正在启动交易模块，请稍候");
				Api.setYDYLconfig(getActivity());
				Intent intent_YDYL = new Intent(getActivity(), TradeMainActivity.class);
				startActivity(new Intent(intent_YDYL));
			}
			break;

		default:
			break;
		}
	}
		
	/**
	 * Finds the package's launcher activity by querying MAIN/LAUNCHER intents limited to that
	 * package and starts the first match with an explicit component; it returns quietly when the
	 * package info can't be read.
	 */
	private final void doStartApplicationWithPackageName(String packagename) {

		// 通过包名获取此APP详细信息
		PackageInfo packageinfo = null;
		try {
			packageinfo = App.getAppContext().getPackageManager().getPackageInfo(packagename, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (packageinfo == null) {
			return;
		}

		// 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);

		// 通过getPackageManager()的queryIntentActivities方法遍历
		List<ResolveInfo> resolveinfoList = App.getAppContext().getPackageManager()
				.queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			// packagename = 参数packname
			String packageName = resolveinfo.activityInfo.packageName;
			// 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
			String className = resolveinfo.activityInfo.name;
			// LAUNCHER Intent
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// 设置ComponentName参数1:packagename参数2:MainActivity路径
			ComponentName cn = new ComponentName(packageName, className);

			intent.setComponent(cn);
			startActivity(intent);
		}
	}

	/*
	 * 下载交易软件
	 */
	private void downloadDealSoft() {
		try {
			// Request code 1 comes back as msg.what in mHandler, whose onSuccess only acts on what
			// == 1.
			String url = "http://iapp.service.example/News/DownloadDealSoft";
			HashMap<String, String> params = Api.getPublicParams("FragmentDealQLS");
			NetWorkHelper.getHelper(App.getAppContext()).doStringRequestWithParams(url, mHandler, params,1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
		/**
		 * Receives the downloadDealSoft response through CommonHandler's callbacks; only onSuccess
		 * acts, while the others log or show the message.
		 */
		private Handler mHandler = new CommonHandler(App.getAppContext()) {
		
		@Override
		public void onSuccess(Message msg) {
			LogUtil.w(TAG, "onSuccess返回数据：" + msg.obj.toString());
			if (msg.what == 1) {
				Gson gson = new Gson();
				// The response JSON is parsed into dlsb, and its entity field is used as the APK's
				// download URL.
				dlsb = gson.fromJson(msg.obj.toString(), DownloadSoftBean.class);
				String downURL = dlsb.getEntity(); 
				Log.w(TAG, "下载地址：" + downURL);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downURL));
				// Downloads over mobile or Wi-Fi but not while roaming, with a visible
				// notification, into the app's external Downloads folder as dealsoft.apk.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
				request.setTitle(" 示例应用");
				request.setDescription("交易软件正在下载....");
				request.setAllowedOverRoaming(false);
				request.setDestinationInExternalFilesDir(App.getAppContext(), Environment.DIRECTORY_DOWNLOADS,
						"dealsoft.apk");
				//下载文件保存在SD卡的文件夹路径
				Log.w(TAG, "安装文件保存地址："+Environment.DIRECTORY_DOWNLOADS);
				// idPro is kept so that both the poller and the receiver track only this download.
				idPro = downManager.enqueue(request);
				// Any previous poller is stopped first, so tapping download twice leaves one
				// poller following the newest idPro.
				if (ses != null) ses.shutdownNow();
		        ses = Executors.newSingleThreadScheduledExecutor();
		        // Runs once at once and then every 2 seconds on the executor's own thread until
		        // the receiver or onDestroyView shuts ses down.
		        ses.scheduleAtFixedRate(new Runnable() { 
		            @Override 
		            public void run() { 
		            	queryTaskByIdandUpdateView(idPro);
		            } 
		        }, 0, 2, TimeUnit.SECONDS);
			}
		}

		@Override
		public void onError(Message msg) {
			LogUtil.w(TAG, "onError返回数据：" + msg.obj.toString());
		}
		
		@Override
		public void onFail(Message msg) {
			ToastUtils.show(msg.obj.toString());
		}

		@Override
		public void onCommon(Message msg) {
			LogUtil.w(TAG, "onCommon返回数据：" + msg.obj.toString());
		}

	};
	/**
	 * Assigned in init and read by onSuccess and the poller; receiver is the one init registers
	 * and onDestroyView unregisters.
	 */
	private DownloadManager downManager;
	private DownLoadCompleteReceiver receiver;
	/**
	 * DownloadManager id of the latest enqueued download; it is 0 until onSuccess runs.
	 */
	private long idPro;
	private ScheduledExecutorService ses;


	/**
	 * Reads the bytes downloaded and the total size for one download and maps them onto
	 * progressBar, e.g. 1048576 of 5242880 gives max 5242880 and progress 1048576. If the query
	 * returns no row, both stay "0".
	 */
	private void queryTaskByIdandUpdateView(long id){  
	    DownloadManager.Query query = new DownloadManager.Query();  
	    query.setFilterById(id);  
	    Cursor cursor = downManager.query(query);  
	    String bytes_downoaded = "0";  
	    String bytes_total = "0";
	    if(cursor.moveToNext()) {  
	        bytes_downoaded = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
	        bytes_total = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));  
	    }
	    cursor.close();
	    progressBar.setMax(Integer.valueOf(bytes_total));
	    progressBar.setProgress(Integer.valueOf(bytes_downoaded)); 
	    
	    
	}

    /**
     * Every item click shows the same under-development toast whatever the position.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ToastUtils.show("正在开发中,敬请期待");
    }

    /**
     * 自定义UnderlineSpan，去掉下划线（超链接）
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        /**
         * Draws the span in the blue colour with no underline; as an inner class it uses the
         * fragment's getResources.
         */
        @Override public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the progress poll and removes the receiver so neither outlives the fragment's
		// view.
		if (ses != null) ses.shutdownNow();
		App.getAppContext().unregisterReceiver(receiver);  
	}
	
	/**
	 * Handles both actions registered in init: a completed download launches the installer and a
	 * notification click only shows a toast.
	 */
	private class DownLoadCompleteReceiver extends BroadcastReceiver {
		  
	    @Override  
	    public void onReceive(final Context context, Intent intent) {
	        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){  
	            // -1 is the fallback when the extra is missing; only a match with idPro goes on,
	            // so other apps' downloads are ignored.
	            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);  
	            Log.w(TAG, "下载任务已经完成！！！！！！！！！！！");
	            if(idPro ==  completeDownLoadId){  
	            	 String serviceString = Context.DOWNLOAD_SERVICE;
	                 DownloadManager dManager = (DownloadManager) context.getSystemService(serviceString);  
	                 // The poll stops before installing, since the download is finished and
	                 // progress no longer changes.
	                 if (ses != null) ses.shutdownNow();
	                 Intent install = new Intent(Intent.ACTION_VIEW);
	                 try {
					 // The download URI is converted to a file path, then to a file URI, and
					 // opened with the APK MIME type; NEW_TASK lets the receiver's context start
					 // the activity, and any failure shows a contact-support toast.
					 Uri downloadFileUri = dManager.getUriForDownloadedFile(completeDownLoadId);
                     Log.w(TAG, "downloadFileUri="+downloadFileUri.toString());
                     String mFilePathFromUri = getFilePathFromUri(App.getAppContext(),downloadFileUri);	
                     Log.w(TAG, "mFilePathFromUri="+mFilePathFromUri);
	                 install.setDataAndType(Uri.fromFile(new File(mFilePathFromUri)),
	                                        "application/vnd.android.package-archive");
	                 install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                 context.startActivity(install);
					 ToastUtils.show("下载任务已经完成！");
	                 } catch(Exception ex){
						 ToastUtils.show("下载地址有问题，请联系客服");
						 ex.printStackTrace();
	                 }
	            }  
	        }
	        else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){  
	            // A notification click only produces a toast; nothing else is opened.
	            ToastUtils.show("别瞎点！！！");  
	        }  
	    }  
	}  

}
