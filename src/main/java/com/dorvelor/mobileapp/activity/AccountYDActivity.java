/*
 * Hosts an account-opening web flow in a WebView, taking its URL, title, organization code and
 * share text from a serialized map in the launching intent, and connects the page's file inputs to
 * a photo pick-and-capture library. The chrome client hands each file-input callback to this
 * activity, which offers album or camera; results come back through onActivityResult and
 * takeSuccess, which compress the image and return its URI, while cancels and permission failures
 * answer the callback with null. MyWebViewClient intercepts navigations, pushing each URL onto a
 * stack and recording its path in urlPath. The title-bar back button and the back key read urlPath
 * to choose between going back, showing a leave popup on the bank page, or closing. Custom-scheme
 * links either store a URI in App fields and finish, or open a chat screen, and load errors show a
 * bundled error page that can retry the failed URL through a JavaScript bridge.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.bean.MyWebChomeClient;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.FileUtils;
import com.dorvelor.mobileapp.utils.ImageUtil;
import com.dorvelor.mobileapp.utils.NetworkUtil;
import com.dorvelor.mobileapp.utils.PermissionUtil;
import com.dorvelor.mobileapp.utils.ShareSdkUtils;
import com.dorvelor.mobileapp.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.UUID;

/**
 * Implements the photo library's result and permission-check listeners and the chrome client's
 * file-chooser callback, so every step of the upload flow returns to this activity.
 */
public class AccountYDActivity extends BaseFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, TakePhoto.TakeResultListener, InvokeListener, MyWebChomeClient.OpenFileChooserCallBack {

    private static final String TAG = "AccountYDActivity";
    /**
     * Extras from the launching intent. InitView reads title, OrganizationCode, shareTitle,
     * description and url from it and calls toString on each, so each of those keys must be
     * present and non-null.
     */
    private Map map;
    private String url;
    private WebView wv;
    private String organizationCode;
    private String sharetitle;
    private String description;

    /**
     * Path of the last URL intercepted by MyWebViewClient. Back handling matches it against
     * patterns such as /yd_bank and /yd_succ, and it starts empty so no pattern matches before the
     * first navigation.
     */
    private String urlPath = "";
    /**
     * True while the bank-page popup is up; showDialog toggles on it and closePopupWindow resets
     * it.
     */
    private boolean dialogIsShow = false;
    /**
     * Cleared once a /yd_succ path is reached, so from then on onResume keeps the back button
     * hidden.
     */
    private boolean backBtnVisual = true;
    private PopupWindow popupWindow;

    /**
     * URL whose load failed. While it is non-null, both back paths close the activity instead of
     * going back, and errorReload consumes it to retry.
     */
    private String mFailingUrl = null;

    /**
     * URLs pushed by shouldOverrideUrlLoading, each with a trailing newline, and popped as the
     * page goes back, so the top entry is the current page.
     */
    Stack<String> stack = new Stack<String>();
    /**
     * Set when the user confirms leaving the bank page, so that the next finish of the
     * questionnaire URL triggers exactly one reload.
     */
    boolean yd_wj = false;
    /**
     * Last intercepted URL whose path matched /yd_wj; onPageFinished compares finished URLs with
     * it.
     */
    private String queastionnaireUrl;

    String title = "\u4e00\u4e2a\u80fd\u771f\u6b63\u5e2e\u4f60\u8d5a\u94b1\u7684\u5ba2\u6237\u7aef\uff0c\u6295\u8d44\u4e13\u5bb6\u79c1\u5bb6\u79d8\u5668\uff0c\u8d76\u7d27\u6536\u85cf!";
    String content = "\u4e00\u952e\u5373\u5e94\u7684\u6295\u8d44\u4f53\u9a8c\uff0c\u5feb\u901f\u5165\u95e8\uff0c\u6df1\u5ea6\u8fdb\u9636\uff0c\u5b9e\u65f6\u884c\u60c5\u5206\u6790\uff0c\u7cbe\u51c6\u505a\u5355\uff01";

    private final static int REQ_CAMERA = 3;
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    private TakePhoto takePhoto;
    private Intent mSourceIntent;
    /**
     * Request code for the storage and camera permission request; onRequestPermissionsResult
     * handles only this code itself and passes every other code to the base class.
     */
    private static final int P_CODE_PERMISSIONS = 101;
    // 文件路径
    String compressPath = "";

    private static final int FILECHOOSER_RESULTCODE = 2;
    public final static int REQUEST_SELECT_FILE = 100;
    /**
     * Pending file-chooser callbacks from the page: the Uri[] form on Lollipop and later, the
     * single-Uri form before. Each is held until an image or null is delivered, and
     * restoreUploadMsg sends null and clears the field.
     */
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;
    private ValueCallback<Uri> mUploadMsgForAndroid ;

    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The photo helper restores its saved state before the rest of setup runs, so it is
        // created here first; getTakePhoto builds it lazily and the same instance is reused
        // afterwards.
        getTakePhoto().onCreate(savedInstanceState);
        Log.w(TAG, "onCreate!!!!!!!!!!!!!!!!!!!!!");
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_webview));
        //android 6权限申请
        requestPermissionsAndroidM();
        // InitView runs after the content view is set because it looks the WebView up by id.
        InitView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //根据业务需求控制是否显示返回按钮，用于账户页的开户成功后
        if(backBtnVisual){
            showBackButton();
        }else{
            hideBackButton();
        }
    }

    /**
     * 在android 6.0中，为了应用敏感数据的安全，需要动态的申请权限，否则无法通过相机上传图片
     */
    private void requestPermissionsAndroidM() {
        //异步请求一下权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These are the same permissions that showOptions checks before the album and camera
            // options. The answer comes back through onRequestPermissionsResult with
            // P_CODE_PERMISSIONS.
            List<String> needPermissionList = new ArrayList<>();
            needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            needPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            needPermissionList.add(Manifest.permission.CAMERA);
            PermissionUtil.requestPermissions(this, P_CODE_PERMISSIONS, needPermissionList);
        }
    }

    private void InitView() {

        // The map is dereferenced right away, so an intent without it fails here.
        map = (Map) this.getIntent().getSerializableExtra("map");

        this.setTitle(map.get("title").toString());
        organizationCode = map.get("OrganizationCode").toString();
        sharetitle = map.get("shareTitle").toString();
        description = map.get("description").toString();

        showRightButtonImg();
        this.setImgRight(R.mipmap.guwen_open);

        wv = (WebView) this.findViewById(R.id.webview);
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAllowContentAccess(true);

        // JavaScript must be on for the jsinterface bridge and for the loseBlur and HideLayer
        // calls that showDialog makes.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wv.getSettings().setLoadWithOverviewMode(true);
        // 隐藏原生的缩放控件
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE fetches every page from the network. DOM storage, the database and the app
        // cache configured below still keep page-side data under files/webcache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启DOM storage API 功能
        wv.getSettings().setDomStorageEnabled(true);
        // 开启database storage API功能
        wv.getSettings().setDatabaseEnabled(true);
        // A single directory under the app's private files dir serves both the database storage
        // and the application cache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        // 设置database storage 缓存路径
        wv.getSettings().setDatabasePath(cacheDirPath);
        // 设置Application cache api 的缓存路径
        wv.getSettings().setAppCachePath(cacheDirPath);
        // 启动 Application Cache API 功能
        wv.getSettings().setAppCacheEnabled(true);
        // 缓存大小
        wv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        url = map.get("url").toString();

        Log.w(TAG, "!!!URL=" + url);

        // Both clients are installed through the instrumentation wrapper before the first load.
        // That way the first link click already goes through MyWebViewClient, and file inputs
        // reach this activity via MyWebChomeClient.
        WebViewInstrumentation.setWebViewClient(wv, new MyWebViewClient());
        WebViewInstrumentation.setWebChromeClient(wv, new MyWebChomeClient(this));
        // Makes sure the image directory reported by ImageUtil exists before any upload.
        fixDirPath();
        wv.loadUrl(map.get("url").toString());

        // Exposes JsInterface to page scripts as jsinterface, so script can call
        // jsinterface.errorReload().
        wv.addJavascriptInterface(new JsInterface(), "jsinterface");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the photo helper write its own state into the same bundle it reads back in
        // onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    /**
     * Creates the helper once and wraps it through TakePhotoInvocationHandler bound to this
     * activity. The invoke method below is the InvokeListener that the handler consults for
     * permission checks.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 检查SD卡
     * @return SD卡是否已挂载
     */
    public final boolean checkSDcard() {
        // Only MEDIA_MOUNTED counts as usable; any other storage state shows a toast and returns
        // false.
        boolean flag =Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 获取裁切参数
     */
    private CropOptions getCropOptions() {
        // False selects the system crop screen instead of the library's own cropper.
        boolean withWonCrop = false;

        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }

    /**
     * 获取压缩参数
     */
    private void configCompress() {
        // Uses the takePhoto field directly, which onCreate has already created through
        // getTakePhoto. The size and pixel limits go to the library's compressor, and no progress
        // bar is shown.
        int maxSize = 1024;
        int maxPixel = 800;
        boolean showProgressBar = false;

        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case P_CODE_PERMISSIONS:
                // Toasts the denied permissions before the pending upload callback is released.
                requestResult(permissions, grantResults);
                //选择框没有选择就关闭了，防止后续连接无法打开
                restoreUploadMsg();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Collects the denied permissions and shows a single toast naming them. Before Android M
     * isOverMarshmallow is false, so nothing is collected and no toast appears.
     */
    public void requestResult(String[] permissions, int[] grantResults) {

        ArrayList<String> needPermissions = new ArrayList<>();

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (PermissionUtil.isOverMarshmallow()) {
                    needPermissions.add(permissions[i]);
                }
            }
        }

        if (needPermissions.size() > 0) {
            StringBuilder permissionsMsg = new StringBuilder();
            for (int i = 0; i < needPermissions.size(); i++) {
                // Each name is appended with a leading comma, and substring(1) below drops the
                // first one. For example, denied READ_EXTERNAL_STORAGE and CAMERA build ",文件,摄像头",
                // and the toast shows 文件,摄像头. Both storage permissions map to the same word, so it
                // can appear twice.
                String strPermissons = needPermissions.get(i);

                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(strPermissons)) {
                    permissionsMsg.append(",").append("文件");
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(strPermissons)) {
                    permissionsMsg.append(",").append("文件");
                } else if (Manifest.permission.CAMERA.equals(strPermissons)) {
                    permissionsMsg.append(",").append("摄像头");
                }

            }
            String strMessage = "请允许使用\"" + permissionsMsg.substring(1).toString() + "\"权限, 以正常使用APP的所有功能.";
            Toast.makeText(this, strMessage, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "!!!onActivityResult");

        // Any non-OK result, including a cancelled album or camera screen, answers both pending
        // page callbacks with null so the file input is released. Only OK results reach the
        // helper.
        if (resultCode != RESULT_OK) {
            if(mUploadMsgForAndroid != null){
                mUploadMsgForAndroid.onReceiveValue(null);
            }
            if(mUploadMsgForAndroid5 != null){
                mUploadMsgForAndroid5.onReceiveValue(null);
            }
        } else {
            // The helper finishes the crop and compression and then reports through takeSuccess,
            // takeFail or takeCancel.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取图片回调
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        Log.w(TAG, "!!!takeSuccess");
        // The picked image is compressed again by FileUtils into compressPath. showOptions set
        // that path when the user chose an item, before this result arrived.
        String path = result.getImage().getPath();
        Log.w(TAG, "!!!###path=" + path);

        try {
            // Pre-Lollipop pages hold a single-Uri callback and later ones a Uri[] callback, so
            // only the field that matches the running version is answered.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMsgForAndroid != null) {
                    // An empty path or a file that does not exist is reported to the user as an
                    // unsupported image format.
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        File resultFile = FileUtils.compressFile(path, compressPath);
                        Uri results = Uri.fromFile(resultFile);

                        mUploadMsgForAndroid.onReceiveValue(results);
                    } else {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                    }
               }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMsgForAndroid5 != null) {
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        File resultFile = FileUtils.compressFile(path, compressPath);
                        Uri uri = Uri.fromFile(resultFile);

                        DecimalFormat df2 = new DecimalFormat("#.###");
                        if (resultFile.isFile()) {
                            // Logs the size in megabytes as length / 1048576.0, so a 524288-byte
                            // file logs 0.5M.
                            Log.w(TAG, "文件大小=" + resultFile.length() / 1048576.0f + "M, uri=" + uri);
                        }

                        Uri results[] = {uri};
                        mUploadMsgForAndroid5.onReceiveValue(results);
                    } else {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here, such as one thrown by compression, is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks the library whether the permissions needed by the invoked method are granted. The
        // returned type tells the proxy built in getTakePhoto whether that method may run.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        return type;
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {

        // Stored so that takeSuccess, onActivityResult or restoreUploadMsg can answer it later.
        mUploadMsgForAndroid = uploadMsg;
        showOptions();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored for the same purpose as the pre-Lollipop callback; returning true reports that
        // the chooser request was taken.
        mUploadMsgForAndroid5 = filePathCallback;

        showOptions();
        return true;
    }

    /**
     * Asks the user to choose between album and camera. Each path that gives up calls
     * restoreUploadMsg so the page's callback does not stay pending.
     */
    public void showOptions() {
        if (!checkSDcard()) {
            Toast.makeText(AccountYDActivity.this, "您的手机没有SD卡，悲伤了T-T", Toast.LENGTH_LONG).show();
            restoreUploadMsg();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Dismissing the dialog with back or an outside touch also answers the callback with
            // null.
            alertDialog.setOnCancelListener(new DialogOnCancelListener());
            String[] items = {"相册", "拍照"};
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Target file named after the current milliseconds under a temp folder on
                    // external storage; its parent directory is created first if it is missing.
                    File file = new File(Environment.getExternalStorageDirectory(),"/temp/" + System.currentTimeMillis() + ".jpg");
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    final Uri imageUri = Uri.fromFile(file);
                    // Compression is configured again on every selection, before the pick or
                    // capture starts.
                    configCompress();

                     /*
                        图片文件权限校验
                       */
                    getTakePhoto();
                    // Index 0 is the album; any other index is the camera.
                    if (which == 0) {
                        if (PermissionUtil.isOverMarshmallow()) {
                            if (!PermissionUtil.isPermissionValid(AccountYDActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Toast.makeText(AccountYDActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                                restoreUploadMsg();
                                // Abandons this attempt and asks for the permissions again; the
                                // answer returns through onRequestPermissionsResult.
                                requestPermissionsAndroidM();
                                return;
                            }
                        }

                        try {
                            // Picks from the gallery, then crops into imageUri using the options
                            // from getCropOptions.
                            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(AccountYDActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                        }

                    } else {
                        // The camera path needs write access to storage and the camera permission,
                        // each checked in turn with its own toast.
                        if (PermissionUtil.isOverMarshmallow()) {
                            if (!PermissionUtil.isPermissionValid(AccountYDActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(AccountYDActivity.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                                restoreUploadMsg();
                                requestPermissionsAndroidM();
                                return;
                            }

                            if (!PermissionUtil.isPermissionValid(AccountYDActivity.this, Manifest.permission.CAMERA)) {
                                Toast.makeText(AccountYDActivity.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                                restoreUploadMsg();
                                requestPermissionsAndroidM();
                                return;
                            }
                        }

                        try {
                            // Captures into imageUri and then crops with the same options as the
                            // album path.
                            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(AccountYDActivity.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            restoreUploadMsg();
                        }
                    }
                    // Set after the pick or capture has been launched but before its result
                    // arrives through onActivityResult, giving a path like
                    // temp/compress<millis>.jpg. The early returns above leave the previous value
                    // unchanged.
                    compressPath = Environment.getExternalStorageDirectory().getPath() + "//temp";
                    new File(compressPath).mkdirs();
                    compressPath = compressPath + File. separator+"compress" + System. currentTimeMillis()+".jpg";
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Releases the page callback when the chooser dialog is cancelled without a choice.
     */
    private class DialogOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            restoreUploadMsg();
        }
    }

    /**
     * Creates the ImageUtil directory, including any missing parents, when it does not exist yet.
     */
    private void fixDirPath(){
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Answers at most one pending callback with null and clears it, checking the single-Uri field
     * first. With neither field set it does nothing.
     */
    private void restoreUploadMsg(){
        if (mUploadMsgForAndroid != null) {
            mUploadMsgForAndroid.onReceiveValue(null);
            mUploadMsgForAndroid = null;
        }else if(mUploadMsgForAndroid5 != null){
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }else{
            return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem arg0) {
        return false;
    }

    /**
     * Methods in this bridge run on a WebView background thread, so errorReload posts to the main
     * looper before it touches the WebView.
     */
    class JsInterface {

        @JavascriptInterface
        public void errorReload() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Retries only when a failed URL is recorded and the network is connected.
                    // Clearing mFailingUrl first lets back navigate normally again, and a new
                    // error sets it afresh.
                    if (null != mFailingUrl && NetworkUtil.getInstance().isNetworkConnected(AccountYDActivity.this)) {
                        String failingUrl = mFailingUrl;
                        mFailingUrl = null;
                        wv.loadUrl(failingUrl);
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View arg0) {


    }

    public void onclickMenuT(View view) {
        conversation();
    }

    /**
     * 进入商桥顾问页面
     */
    private void conversation() {
        // 顾问员优先使用个人信息中的昵称、头像、电话号并
        // 方便顾问员找到咨询用户
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        // Logged-in users send their real name, avatar, gender and phone, and their user id
        // becomes the chat id. An empty head URL falls back to a fixed placeholder avatar.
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
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UserManager.getInstance().getLoginUser().getUserId()).build();

            startActivity(intent);
        } else {
            // Anonymous visitors send fixed placeholder name, avatar, gender, phone and skill
            // fields.
            MQConfig.isShowClientAvatar = true;

            clientInfo.put("name", "匿名用户");
            clientInfo.put("avatar", "http://12121212");
            clientInfo.put("gender", "男");
            clientInfo.put("tel", "1300000000");
            clientInfo.put("技能1", "休刊");

            // Anonymous visitors get a random UUID as their id.
            Intent intent = new MQIntentBuilder(this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UUID.randomUUID().toString()).build();

            startActivity(intent);
        }

    }

    /**
     * Title-bar back. With page history and no load error it goes back, except on a /yd_bank path
     * where the leave popup is shown instead; in every other case it closes the activity.
     */
    @Override
    public void onclickBack(View view) {
        Log.w(TAG, "点击返回键mFailingUrl=" + mFailingUrl);
        Log.w(TAG, "点击返回键urlPath=" + urlPath);
        Log.w(TAG, "点击返回键wv.canGoBack()=" + wv.canGoBack());

        if (wv.canGoBack() && mFailingUrl == null) {
            if(urlPath != null && urlPath.matches(".*/yd_bank.*")){
                showDialog(AccountYDActivity.this);
            }else{
                if(!stack.empty()) {
                    // Drop the current page, then take the path of the entry below it as the new
                    // urlPath. That entry is a full URL with a newline.
                    stack.pop();

                    if(!stack.empty()) {
                        // trim removes the newline added on push. For example, with stack [A, B],
                        // popping B leaves A on top, so urlPath becomes A's path before goBack
                        // runs.
                        String prevPath = Uri.parse(stack.lastElement().trim()).getPath();
                        urlPath = prevPath != null ? prevPath : "";
                    }
                }
                wv.goBack();
            }
        }
        else{
                finish();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // A null urlPath means no page path is known; keys take their normal course.
        if(urlPath == null) {
            return super.onKeyDown(keyCode, event);
        }

        Log.w(TAG, "onKeyDown::urlPath=" + urlPath);
        //按下的如果是BACK，同时没有重复
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack() && mFailingUrl == null) {
            // Mirrors the title-bar back button, except that the success page blocks going back.
            if(urlPath.matches(".*/yd_bank.*")) {
                showDialog(AccountYDActivity.this);
            }else if(urlPath.matches(".*/yd_succ.*")) {
                // On the success page back is consumed and the user is asked to tap the
                // finish-account button.
                ToastUtils.show("请点击 完成开户");

            }else {
                // Unlike onclickBack, only the stack is popped here; urlPath keeps the current
                // path until the next intercepted navigation.
                if(!stack.empty())
                    stack.pop();
                wv.goBack();
            }

            // Consumed so that the default key handling does not also run.
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back with no history or after a load error closes the
                // activity.
                finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Toggles the leave-bank-page popup: a second call while it is showing only closes it.
     */
    public void showDialog(final Activity activity) {

        if (dialogIsShow) {
            closePopupWindow();
        } else {
            // Asks the page to run its loseBlur and HideLayer functions before the native popup
            // covers it.
            wv.loadUrl("javascript:loseBlur();");
            wv.loadUrl("javascript:HideLayer();");
            dialogIsShow = true;
            popupWindow = new PopupWindow();
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_windows_reevl, null);
            TextView sure = ((TextView) view.findViewById(R.id.tv_reEvl));
            TextView tv_exit = ((TextView) view.findViewById(R.id.tv_exit));
            RelativeLayout cancle = ((RelativeLayout) view.findViewById(R.id.cancle));
            popupWindow.setContentView(view);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // 0xB0000000 is black at alpha 0xB0 (176 of 255, about 69%), which dims the page
            // behind the full-screen popup.
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm marks the questionnaire for one reload, goes back a page and clears
                    // urlPath so the bank-page check no longer matches.
                    yd_wj = true;
                    wv.goBack();
                    urlPath = "";
                    closePopupWindow();
                }
            });

            tv_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exit closes the whole activity, not just the popup.
                    finish();
                }
            });
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopupWindow();
                }
            });


        }
    }

    /**
     * dialogIsShow is reset even when no popup is showing; the window attributes are reapplied
     * only after an actual dismissal.
     */
    private void closePopupWindow() {
        dialogIsShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Intercepts link navigations, records them in stack and urlPath, and either routes them
     * natively or loads them itself. Every path returns true, so the WebView never loads an
     * intercepted URL on its own.
     */
    public class MyWebViewClient extends WebViewClient {
        private OneapmWebViewClientApi api;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The monitoring API is created lazily from the first WebView seen and gets the first
            // say; if it handles the URL, nothing below runs.
            if (api == null)
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            if (api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
                return true;
            }

            // Remembered so that onPageFinished can recognise this page after the user leaves the
            // bank page.
            if(url.matches(".*/yd_wj.*")){
                queastionnaireUrl =url;
            }

            Log.w(TAG, "!!!url=" + url);
            Log.w(TAG, "!!!Host=" + Uri.parse(url).getHost());
            Log.w(TAG, "!!!urlPath=" + Uri.parse(url).getPath());

            // Every URL that reaches this point is pushed, including tel:, mailto: and
            // custom-scheme links that never load in the page.
            stack.push(url+"\n");
            Log.w(TAG, "!!!stack=" + stack.toString());


            // Uri.getPath() returns null for opaque URLs such as tel: or mailto:; those keep the
            // current urlPath.
            if (Uri.parse(url).getPath() != null) {
                urlPath = Uri.parse(url).getPath();
            }
            // Reaching a /yd_succ path hides back for good through backBtnVisual.
            if (urlPath != null && urlPath.matches(".*/yd_succ.*")) {
                backBtnVisual = false;
                hideBackButton();
            }

            String scheme = Uri.parse(url).getScheme();
            Log.w(TAG, "scheme=" + scheme);
            // For myjfapp links, a /param path stores the URI and organization code in App fields
            // and closes this screen. A /guwen path opens the chat screen with the same client
            // info that conversation builds.
            if (TextUtils.equals("myjfapp", scheme)) {
                Log.w(TAG, "URL=" + Uri.parse(url));

                if(urlPath.matches(".*/param.*")) {
                    App.toNativeUrl = Uri.parse(url);
                    App.curOrganizationCode = organizationCode;
                    finish();
                }else if(urlPath.matches(".*/guwen.*")) {
                    HashMap<String, String> clientInfo = new HashMap<String, String>();
                    // 顾问员优先使用个人信息中的昵称、头像、电话号并
                    // 方便顾问员找到咨询用户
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
                        Intent intent = new MQIntentBuilder(AccountYDActivity.this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UserManager.getInstance().getLoginUser().getUserId()).build();

                        startActivity(intent);
                    } else {
                        MQConfig.isShowClientAvatar = true;

                        clientInfo.put("name", "匿名用户");
                        clientInfo.put("avatar", "http://12121212");
                        clientInfo.put("gender", "男");
                        clientInfo.put("tel", "1300000000");
                        clientInfo.put("技能1", "休刊");

                        Intent intent = new MQIntentBuilder(AccountYDActivity.this, CustomizedMQConversationActivity.class).setClientInfo(clientInfo).setCustomizedId(UUID.randomUUID().toString()).build();

                        startActivity(intent);
                    }
                }
            } else if (TextUtils.equals("tel", scheme)) {

                // tel links are handed to the system with ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                if(TextUtils.equals("mailto", scheme)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // mailto links open the web page of the mail domain. The text after '@' is
                        // prefixed with mail., so a recipient at example.com opens host
                        // mail.example.com.
                        int at_index = url.indexOf('@');
                        Uri content_url = Uri.parse("http://mail" + "." + url.substring(at_index+1));
                        Log.w(TAG, "mailto Url=" + content_url.toString());
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("bank.pingan.com.cn") || url.contains("203.0.113.10") || url.contains("ebank.sdb.com.cn") || url.contains("account.partner.example")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                       Uri content_url = Uri.parse(url);
                        Log.w(TAG, "content_url=" + content_url.toString());
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A URL containing "back" anywhere makes the WebView go back a page instead of
                // loading it. The second branch excludes mailto and the bank hosts so they are not
                // loaded in-app as well.
                if (url.contains("back")) {
                    if(wv.canGoBack()) {
                        wv.goBack();
                        if(!stack.empty()) {
                            stack.pop();
                        }
                    }
                } else if ( !url.contains("mailto") && !url.contains("bank.pingan.com.cn") && !url.contains("203.0.113.10") && !url.contains("ebank.sdb.com.cn") && !url.contains("account.partner.example")) {
                    // Every other URL, plain http ones included, is loaded explicitly here because
                    // the method returns true below.
                    wv.loadUrl(url);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (api == null)
                api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
            api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);

            Log.w(TAG, "onPageFinished::rul=" + url);

            // After the user leaves the bank page through the popup, the first finish of the
            // questionnaire URL reloads it once. yd_wj is cleared first, so the reload's own
            // finish does not repeat it.
            if(url.equals(queastionnaireUrl) && yd_wj) {
                yd_wj = false;
                wv.reload();
            }
            // Persists cookies after each page: CookieSyncManager before Lollipop,
            // CookieManager.flush from Lollipop on.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            }else{
                CookieManager.getInstance().flush();
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load without proceeding.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.w(TAG, "!!!onPageStarted::rul=" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(TAG, "网络出错errorCode=" + errorCode + "  ,failingUrl" + failingUrl);
            // Remembering the failed URL makes back close the activity and gives errorReload a
            // target. The bundled error page then replaces the failed one.
            mFailingUrl = failingUrl;

            view.loadUrl("file:///android_asset/error.html");
        }

        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.w(TAG, "doUpdateVisitedHistory:=" + url);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果点击一次popwindow，则需要重新生成popwindow
        ShareSdkUtils shareSdkUtils = new ShareSdkUtils(this);
        shareSdkUtils.closePopupWindow();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the bank popup if one is still attached so its window does not outlive the
        // activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

}
