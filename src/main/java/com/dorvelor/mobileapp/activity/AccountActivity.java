/*
 * Hosts a web flow in a WebView, set up from a serializable map passed in the launching intent,
 * and manages its back navigation and native hand-offs. MyWebViewClient intercepts each link. It
 * records the link's path in urlPath, pushes it on stack, and then dispatches on the scheme: it
 * hands a myjfapp link to App and closes, opens the support conversation, dials, steps back, or
 * loads the link itself. The back arrow and the hardware back key pop that stack in step with
 * wv.goBack(), but on some paths they show a confirm popup or a toast instead. A load error stores
 * mFailingUrl and shows a bundled error page; while it is set, back closes the activity, and page
 * script can call errorReload through the jsinterface bridge to retry.
 */
package com.dorvelor.mobileapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.NetworkUtil;
import com.dorvelor.mobileapp.utils.ShareSdkUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Stack;

/**
 * 开户 活动
 */
public class AccountActivity extends BaseFragmentActivity {
	private static final String TAG = "AccountActivity";
	private WebView wv;
	private String url;
	/**
	 * Path of the most recently intercepted link, which the back handlers match against path
	 * patterns. It starts empty, becomes null when a link has no path, and is reset to empty by
	 * the popup's confirm button.
	 */
	private String urlPath = "";
	private String sharetitle;
	private String description;
	private String organizationCode;  // 平台机构码
	/**
	 * True while the popup built by showDialog is on screen, so a second showDialog call closes
	 * the popup instead of stacking another one.
	 */
	private boolean dialogIsShow = false;
	private PopupWindow popupWindow;
	private boolean backBtnVisual = true;  //判断webView是否有返回按钮
	/**
	 * While this is set, both back handlers close the activity instead of calling goBack;
	 * errorReload clears it after reloading.
	 */
	private String mFailingUrl = null;  //加载失败的url
	String title = "一个能真正帮你赚钱的客户端，投资专家私家秘器，赶紧收藏!";
	String content = "一键即应的投资体验，快速入门，深度进阶，实时行情分析，精准做单！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w(TAG, "onCreate!!!!!!!!!!!!!!!!!!!!!");
		super.onCreate(savedInstanceState);
		setCustomContentView(genContentView(R.layout.activity_webview));
		InitView();
	}


	private Map map;

	private void InitView() {
		// The launching intent must carry a map under the key map with title, OrganizationCode,
		// shareTitle, description and url entries. toString is called on each one, so a missing
		// entry throws a NullPointerException.
		map = (Map) getIntent().getSerializableExtra("map");
		setTitle(map.get("title").toString());
		organizationCode = map.get("OrganizationCode").toString();
		sharetitle = map.get("shareTitle").toString();
		description = map.get("description").toString();

		showRightButtonImg();
		setImgRight(R.mipmap.guwen_open);

		wv = (WebView) findViewById(R.id.webview);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		wv.getSettings().setDefaultTextEncodingName("utf-8"); // 设置文本编码

		/**
		 * 用WebView显示图片，可使用这个参数 设置网页布局类型： 1、LayoutAlgorithm.NARROW_COLUMNS ： 适应内容大小
		 * 2、LayoutAlgorithm.SINGLE_COLUMN:适应屏幕，内容将自动缩放
		 */
		//有的网页的宽度是手机设备宽度的n倍，出现水平滚动条，我们可以设置wv.getSettings().setUseWideViewPort(true);，
		// 让网页宽度适应屏幕宽度，可以在一定程度上避免出现右侧大片空白，但仍然会出现右侧大片空白的情况
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		wv.getSettings().setLoadWithOverviewMode(true);
		/**
		 * setJavaScriptCanOpenWindowsAutomatically 支持通过JS打开的新窗口
		 * setLoadWithOverviewMode 将图片调整到合适的大小。上下滑动，左右滑动
		 */

		//不显示缩放按钮
		wv.getSettings().setDisplayZoomControls(false);
		//启用内置缩放
		wv.getSettings().setBuiltInZoomControls(true);
		//支持缩放
		wv.getSettings().setSupportZoom(true);
		//设置webview显示的字体大小为正常字体。支持SMALLEST, SMALLER, NORMAL, LARGER, AND LARGEST。
		wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);


		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染优先级
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setDatabaseEnabled(true);

		// 缓存路径
		final String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		wv.getSettings().setDatabasePath(cacheDirPath);
		wv.getSettings().setAppCachePath(cacheDirPath);
		wv.getSettings().setAppCacheEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		wv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8M


		url = map.get("url").toString();
		wv.loadUrl(map.get("url").toString());

		WebViewInstrumentation.setWebViewClient(wv, new MyWebViewClient());
		WebViewInstrumentation.setWebChromeClient(wv, new WebChromeClient());
		// Lets page script call jsinterface.errorReload(); only methods annotated with
		// @JavascriptInterface are reachable.
		wv.addJavascriptInterface(new JsInterface(), "jsinterface");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// backBtnVisual is cleared once a /comp link is intercepted, so after that, returning to
		// the activity keeps the back button hidden.
		if (backBtnVisual) {
			showBackButton();
		} else {
			hideBackButton();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public void onClick(View v) {
	}

	public void onclickMenuT(View target) {
		conversation();
	}

	/**
	 * Opens CustomizedMQConversationActivity with client details, in the same way as the guwen
	 * branch of shouldOverrideUrlLoading.
	 */
	private void conversation() {
		HashMap<String, String> clientInfo = new HashMap<>();

		if (UserManager.getInstance().isLogin()) {

			clientInfo.put("name", "" + UserManager.getInstance().getLoginUser().getRealName());
			// A fixed avatar URL is used when the logged-in user's head URL is empty.
			if (!UserManager.getInstance().getLoginUser().getHeadURL().equals("")) {
				clientInfo.put("avatar", "" + UserManager.getInstance().getLoginUser().getHeadURL());
			} else {
				clientInfo.put("avatar", "http://12121212");
			}
			clientInfo.put("gender", "" + UserManager.getInstance().getLoginUser().getSex());
			clientInfo.put("tel", "" + UserManager.getInstance().getLoginUser().getTelPhone());
			MQConfig.isShowClientAvatar = true;
			Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
					.setClientInfo(clientInfo).setCustomizedId(UserManager.getInstance().getLoginUser().getUserId())
					.build();
			startActivity(intent);
		} else {
			// Without a login, fixed client values are sent.
			MQConfig.isShowClientAvatar = true;
			clientInfo.put("name", "匿名用户");
			clientInfo.put("avatar", "http://12121212");
			clientInfo.put("gender", "男");
			clientInfo.put("tel", "1300000000");
			clientInfo.put("技能1", "休刊");
			Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class)
					.setClientInfo(clientInfo).setCustomizedId(UUID.randomUUID().toString())
					.build();
			startActivity(intent);
		}
	}


	@Override
	public void onclickBack(View target) {
		Log.w(TAG, "wv.canGoBack=" + wv.canGoBack());
		// Goes back only when the WebView has history and no load error is pending; otherwise the
		// activity finishes.
		if (wv.canGoBack() && null == mFailingUrl) {
			// matches needs the whole path to fit, so this catches any path containing /per, such
			// as /per_info.
			if (urlPath != null && urlPath.matches(".*/per.*")) {
				// 隐藏软键盘
				View v = this.getWindow().peekDecorView();
				if (null != v && v.getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				showDialog(this);
			} else {
				//取出最后添加的url
				if (!stack.empty()) {
					stack.pop();
					if (!stack.empty()) {
						urlPath = stack.lastElement();
					}
				}
				Log.w(TAG, "!!!!wv.goBack()");
				wv.goBack();
			}
		} else {
			Log.w(TAG, "!!!! finish()");
			finish();
		}

	}

	/**
	 * Paths of intercepted links, newest on top, kept in step with the WebView history by each
	 * back step.
	 */
	Stack<String> stack = new Stack<String>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A null urlPath, left by a link without a path, falls through to default key handling.
		if (urlPath == null) {
			return super.onKeyDown(keyCode, event);
		} else {
			Log.w(TAG, "onKeyDown::urlPath=" + urlPath);
			if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack() && mFailingUrl == null) { //表示按返回键时的操作

				// On a per_info path, back asks for confirmation; on a comp path, it only shows a
				// toast, so the user cannot leave that page with the back key.
				if (urlPath.matches(".*/per_info.*")) {
					showDialog(this);
				} else if (urlPath.matches(".*/comp.*")) {
					ToastUtils.show("请点击 完成开户");
				} else {
					//取出最后添加的url
					if (!stack.empty()) {
						stack.pop();
						if (!stack.empty()) {
							urlPath = stack.lastElement();
						}
					}
					wv.goBack();
				}

				// Returning true consumes the back key, so the activity does not close.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	public class MyWebViewClient extends WebViewClient {
		public void onProgressChanged(WebView view, int newProgress) {
		}

		/**
		 * Created lazily by whichever callback runs first, then reused for every later page.
		 */
		OneapmWebViewClientApi api;

		// 开始加载网页时要做的工作
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		// 加载完成时要做的工作
		@Override
		public void onPageFinished(WebView view, String url) {
			if (api == null) {
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			//页面加载发生错误,我们显示一个本地的错误提示页面
			Log.e(TAG, "网络出错errorCode="+errorCode+
					"  ,failingUrl" +
					failingUrl);
			// Remembering the failing URL lets errorReload retry it later and switches both back
			// handlers to finish().
			mFailingUrl = failingUrl;
			view.loadUrl("file:///android_asset/error.html");
		}

		// 当你点击WebView时加载出来的链接也会在WebView中显示而不会自动跳到浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String requrl) {

			if (api == null) {
				api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			// When the monitoring api handles the link itself, none of the dispatch below runs,
			// but true is still returned.
			if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), requrl)) {

				Log.w(TAG, "!!!url=" + requrl);
				String host = Uri.parse(requrl).getHost();
				String Path = Uri.parse(requrl).getPath();

				Log.w(TAG, "!!!Host=" + host);
				Log.w(TAG, "!!!urlPath=" + Path);

				//将url放入集合中
				urlPath = Path;
				// Every intercepted link is pushed, including a null path.
				stack.push(urlPath);
				// Reaching a comp path hides the back button for the rest of the activity's life,
				// since nothing sets backBtnVisual back to true.
				if (urlPath != null && urlPath.matches(".*/comp.*")) {
					//隐藏掉当前的按钮
					backBtnVisual = false;
					hideBackButton();
				}
				String scheme = Uri.parse(requrl).getScheme();
				if (TextUtils.equals("myjfapp", scheme)) {
					Log.w(TAG, "URL=" + Uri.parse(requrl));
					if (urlPath.matches(".*/param.*")) {
						App.toNativeUrl = Uri.parse(requrl);
						App.curOrganizationCode = organizationCode;
						AccountActivity.this.finish();
					} else if (urlPath.matches(".*/guwen.*")) {
						HashMap<String, String> clientInfo = new HashMap<>();

						if (UserManager.getInstance().isLogin()) {

							clientInfo.put("name", "" + UserManager.getInstance().getLoginUser().getRealName());
							if (!UserManager.getInstance().getLoginUser().getHeadURL().equals("")) {
								clientInfo.put("avatar", "" + UserManager.getInstance().getLoginUser().getHeadURL());
							} else {
								clientInfo.put("avatar", "http://12121212");
							}
							clientInfo.put("gender", "" + UserManager.getInstance().getLoginUser().getSex());
							clientInfo.put("tel", "" + UserManager.getInstance().getLoginUser().getTelPhone());
							MQConfig.isShowClientAvatar = true;
							Intent intent = new MQIntentBuilder(AccountActivity.this, CustomizedMQConversationActivity.class)
									.setClientInfo(clientInfo).setCustomizedId(UserManager.getInstance()
											.getLoginUser().getUserId())
									.build();
							startActivity(intent);
						} else {
							MQConfig.isShowClientAvatar = true;
							clientInfo.put("name", "匿名用户");
							clientInfo.put("avatar", "http://12121212");
							clientInfo.put("gender", "男");
							clientInfo.put("tel", "1300000000");
							clientInfo.put("技能1", "休刊");
							Intent intent = new MQIntentBuilder(AccountActivity.this, CustomizedMQConversationActivity.class)
									.setClientInfo(clientInfo).setCustomizedId(UUID.randomUUID().toString())
									.build();
							startActivity(intent);
						}
					}
				} else if (TextUtils.equals("tel", scheme)) { // 打电话

					// ACTION_VIEW with a tel: URI opens the dialer prefilled, without placing the
					// call.
					Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requrl));
					AccountActivity.this.startActivity(dialIntent);

				} else if (requrl.contains("back")) {
					//包含back说明是返回按钮，返回上一个页面
					if (wv.canGoBack()) {
						if (!stack.empty()) {
							stack.pop();
							if (!stack.empty()) {
								urlPath = stack.lastElement();
							}
						}
						wv.goBack();
					}
				} else {
					// The WebView never navigates by itself, because this method always returns
					// true, so ordinary links are loaded explicitly here.
					wv.loadUrl(requrl);
				}


			}

			return true;
		}
	}

	/**
	 * Acts as a toggle: a call while the popup is showing closes it instead.
	 */
	public void showDialog(final Activity activity) {
		if (dialogIsShow) {
			closePopupWindow();
			return;
		}
		// Runs the page's own loseBlur and HideLayer functions before the popup covers the page.
		wv.loadUrl("javascript:loseBlur();");
		wv.loadUrl("javascript:HideLayer();");
		dialogIsShow = true;
		popupWindow = new PopupWindow();
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_windows_reevl, null);
		TextView sure = (TextView) view.findViewById(R.id.tv_reEvl);
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		RelativeLayout cancle = (RelativeLayout) view.findViewById(R.id.cancle);
		popupWindow.setContentView(view);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// In ARGB, 0xB0000000 is black with alpha 0xB0 (176 of 255, about 69% opaque), which dims
		// the page behind the full-screen popup.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming goes back one page and clears urlPath, so the next back press no
				// longer matches a per path.
				wv.goBack();
				urlPath = "";
				closePopupWindow();
			}
		});
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AccountActivity.this.finish();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				closePopupWindow();
			}
		});
	}

	private void closePopupWindow() {
		// The flag is cleared even when no popup is showing; nulling popupWindow makes the next
		// showDialog build a new one.
		dialogIsShow = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			WindowManager.LayoutParams params = getWindow().getAttributes();
			//用面板点击后。将面板背景还原
			getWindow().setAttributes(params);
		}
	}

	/**
	 * 供H5页面调用的接口
	 */
	class JsInterface {
		@JavascriptInterface
		public void errorReload() {
			//判断url没有问题去重新加载，存在线程问题，所以放到ui线程处理
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Retries only if an error is pending and the network is connected; otherwise
					// the error page stays and the call does nothing.
					if (null != mFailingUrl && NetworkUtil.getInstance().isNetworkConnected(AccountActivity.this)) {
						wv.loadUrl(mFailingUrl);
						mFailingUrl = null;
					}
				}
			});
		}

	}

	/**
	 * 点击时关闭分享弹出框
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent runs only for touches that no view consumed; each one builds a new
		// ShareSdkUtils just to close its share popup.
		new ShareSdkUtils(AccountActivity.this).closePopupWindow();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkChangeReceiver);
	}


}
