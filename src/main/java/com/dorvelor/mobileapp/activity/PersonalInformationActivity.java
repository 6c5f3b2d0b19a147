/*
 * Lets the logged-in user view and edit a profile: name, sex, address, phone binding and avatar.
 * onCreate builds the views, shows the cached login user and requests a fresh profile. The shared
 * mHandler receives each network reply and dispatches on the request code sent with it: 1 for the
 * profile fetch, 2 for the update, 10 for the avatar upload. Avatars come through TakePhoto, which
 * hands cropped, compressed files to takeSuccess for upload. Address and phone binding go through
 * other activities and come back in onActivityResult. The save button sends the edited fields with
 * the current avatar URL, and the screen closes when the update succeeds.
 */
package com.dorvelor.mobileapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.dao.User;
import com.dorvelor.mobileapp.dialog.SelectPicPopupWindow;
import com.dorvelor.mobileapp.dialog.SelectSexPop;
import com.dorvelor.mobileapp.gson.NullStringToEmptyAdapterFactory;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.dorvelor.mobileapp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.HashMap;

/**
 * Serves both as TakePhoto's result listener and as its permission InvokeListener, so the proxied
 * TakePhoto instance calls back into this activity.
 */
public class PersonalInformationActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "PersonalInformationActivity";

    /**
     * Clickable rows of the form. The phone row only gets a click listener once setUIData finds an
     * unbound id-type login.
     */
    private RelativeLayout head, name, sex, phoneNum, address, save;
    private EditText edtName;
    private TextView tvSex, phonenum, tvAddress;
    private ImageView headIcon;
    /**
     * 拍照
     */
    private String camera_path;
    private static final int CAMERA = 100;

    private static final int PICTURE = 200;
    private SelectPicPopupWindow menuWindow;// 自定义的头像编辑弹窗

    private TakePhoto takePhoto;
    private SelectSexPop selectSexPop;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Name of the preferences file opened in initView. Its "phone" entry supplies the mobile
     * number for requests and display.
     */
    private String FILE = "saveUser";
    private SharedPreferences sp = null;


    private RelativeLayout boy,girl;

    /**
     * Address parts sent on save. setUIData fills them from the login user, and an AddressActivity
     * result replaces them.
     */
    private String province, city, road, addr;
    /**
     * Avatar URL sent as HeadURL on save. It holds the login user's URL until an upload reply
     * replaces it.
     */
    private String img_path = "";
    /**
     * Set once an avatar upload succeeds. After that, setUIData stops overwriting img_path with
     * the older server URL.
     */
    private boolean headUploaded = false;
    /**
     * Sex code sent on save: "1" for male, "2" for female. It stays "1" when the stored value is
     * neither.
     */
    private String sexStr = "1";
    private static DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //获得TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.personal_activity));
        // initView must run before initGetProfile, because it assigns sp, which initGetProfile
        // reads for the phone number.
        initView();
        initGetProfile();
        // Fills the form from the cached login user right away. The profile reply calls setUIData
        // again with fresh data.
        setUIData();
        WindowManager.LayoutParams params = PersonalInformationActivity.this.getWindow().getAttributes();
        // The cursor is shown only when the window's soft input mode is exactly 4; any other mode
        // starts with it hidden.
        if (params.softInputMode == 4) {
            edtName.setCursorVisible(true);
        } else {
            edtName.setCursorVisible(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto store its own state in the bundle, so onCreate can hand that state back
        // on recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, a tap outside the focused EditText hides the keyboard and the
        // cursor. A tap inside it, or a tap while no EditText has focus, shows the cursor.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                // v is non-null here, since isHideInput returns true only for a focused EditText.
                HideSoftInput(v.getWindowToken());
                edtName.setCursorVisible(false);
            } else {
                edtName.setCursorVisible(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 获取InputMethodManager，隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // Does nothing for a null token.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window. For example, a box at left 10, top 100, 200 wide and 50 high spans x 10–210
     * and y 100–150, so a touch at (50, 120) keeps the keyboard and one at (50, 200) hides it.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons count a touch exactly on the edge as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("LongLogTag")
    private void initGetProfile() {
        // Request code 1 routes the reply to the profile branch of mHandler.
        HashMap<String, String> map = Api.getPublicParams(TAG);
        // When no phone is stored, Mobile is sent empty.
        map.put("Mobile", sp.getString("phone",""));
        NetWorkHelper.getHelper(this).doStringRequestWithParams("https://app.example/Profile/GetProfile", mHandler, map, 1);
        Log.d(TAG, "initGetProfile: " +map.toString());
    }

    /**
     * Handles all three requests; msg.what carries the code given when each request was sent.
     */
    private Handler mHandler = new CommonHandler(this) {
        @Override
        @SuppressLint("LongLogTag")
        public void onSuccess(Message msg) {
            super.onSuccess(msg);
            if (msg.obj.toString() != null) {
                switch (msg.what) {
                    case 1:
                        Log.d(TAG, "onSuccess: 获取用户信息 " + msg.obj.toString());
                        User user = new User();
                        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<User>()).create();
                        user = gson.fromJson(msg.obj.toString(), User.class);
                        String userid = user.getUserId();
                        // Keeps only the part before the first dot, so an id parsed as "123.0"
                        // becomes "123".
                        if (userid.indexOf(".") != -1) {
                            userid = userid.substring(0, userid.indexOf("."));
                        }
                        user.setUserId(userid);
                        // A missing or empty phone in the reply falls back to the stored phone
                        // preference.
                        if(user.getTelPhone()==null || user.getTelPhone().equals("")){
                            user.setTelPhone(sp.getString("phone", ""));
                        }
                        // The getPaw value is carried over from the current login user before the
                        // stored user is replaced.
                        user.setPaw(UserManager.getInstance().getLoginUser().getPaw());
                        UserManager.getInstance().updateLoginedUser(user);
                        // Redraws the form; img_path is left alone if an avatar was already
                        // uploaded.
                        setUIData();
                        break;
                    // After a successful update, the reply is normalised the same way as in case 1
                    // and stored as the login user, then the screen closes.
                    case 2:
                        Log.d(TAG, "onSuccess:修改用户信息 " + msg.obj.toString());
                        ToastUtils.show("修改成功！");
                        User userOther = new User();
                        Gson gsonOther = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<User>()).create();
                        userOther = gsonOther.fromJson(msg.obj.toString(), User.class);
                        String username = userOther.getUserId();
                        if (username.indexOf(".") != -1) {
                            username = username.substring(0, username.indexOf("."));
                        }
                        userOther.setUserId(username);
                        if(userOther.getTelPhone()==null || userOther.getTelPhone().equals("")){
                            userOther.setTelPhone(sp.getString("phone", ""));
                        }
                        userOther.setPaw(UserManager.getInstance().getLoginUser().getPaw());
                        UserManager.getInstance().updateLoginedUser(userOther);
                        finish();
                        break;
                    case 10:
                        // Strips quote characters and appends a timestamp query, so a reply of "p"
                        // in quotes becomes p?<current millis>. Image caches then see a new URL
                        // for each upload.
                        img_path = msg.obj.toString().replace("\"", "") + "?" + System.currentTimeMillis();
                        headUploaded = true;
                        Log.d(TAG, "onSuccess:上传图像 " + img_path);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onFail(Message msg) {
            // A failure in any of the three requests only shows the message; the form keeps its
            // current values.
            ToastUtils.show(msg.obj.toString());
        }
    };

    private void initView() {
        setTitle("编辑个人信息");
        // sp must be assigned here before initGetProfile or setUIData read it.
        sp = getSharedPreferences(FILE, MODE_PRIVATE);
        // Avatar display options used both for server URLs and for local files: a placeholder
        // while loading and for empty or failed images, rounded corners of radius 200, and memory
        // and disc caching.
        options = new DisplayImageOptions.Builder() //
                .showStubImage(R.mipmap.morentouxiang)          // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.morentouxiang)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.morentouxiang)       // 设置图片加载或解码过程中发生错误显示的图片
                .displayer(new RoundedBitmapDisplayer(200))  // 设置成圆角图片
                .cacheInMemory(true)                            // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)                             // 设置下载的图片是否缓存在SD卡中
                .build();

        headIcon = (ImageView) findViewById(R.id.head_icon);
        head = (RelativeLayout) findViewById(R.id.head);
        name = (RelativeLayout) findViewById(R.id.name);
        sex = (RelativeLayout) findViewById(R.id.sex);
        phoneNum = (RelativeLayout) findViewById(R.id.phone_num);
        address = (RelativeLayout) findViewById(R.id.address);
        save = (RelativeLayout) findViewById(R.id.save);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        edtName = (EditText) findViewById(R.id.edtname);
        phonenum = (TextView) findViewById(R.id.phoneNum);
        tvAddress = (TextView) findViewById(R.id.tv_address);

        save.setOnClickListener(this);
        head.setOnClickListener(this);
        // The name row itself takes no focus; text entry goes through edtName.
        name.setFocusable(false);
        sex.setOnClickListener(this);
        // The phone row starts with no listener; setUIData attaches one only for an unbound
        // id-type login.
        phoneNum.setOnClickListener(null);
        address.setOnClickListener(this);
    }

    /**
     * Lazily creates TakePhoto wrapped in a proxy that consults invoke for permissions. Later
     * calls return the same instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 设置界面数据
     */
    private void setUIData() {
        // Uses the server URL only until a new avatar has been uploaded on this screen.
        if (!headUploaded && UserManager.getInstance().getLoginUser().getHeadURL() != null) {
            img_path = UserManager.getInstance().getLoginUser().getHeadURL();
            ImageLoaderUtil.getInstance().displayImg(headIcon, UserManager.getInstance().getLoginUser().getHeadURL(),options);
        }
        // An empty name, or the anonymous-user placeholder text, shows an empty field instead.
        if (UserManager.getInstance().getLoginUser().getRealName().equals("") || UserManager.getInstance().getLoginUser().getRealName().equals("匿名用户")) {
            edtName.setText("");
        } else {
            edtName.setText(UserManager.getInstance().getLoginUser().getRealName());
        }
        // Only "1" and "2" are recognised; any other value leaves sexStr and the label as they
        // were.
        if (UserManager.getInstance().getLoginUser().getSex().equals("1")) {
            sexStr = "1";
            tvSex.setText("男");
        } else if (UserManager.getInstance().getLoginUser().getSex().equals("2")) {
            sexStr = "2";
            tvSex.setText("女");
        }

        province = UserManager.getInstance().getLoginUser().getProvince();
        city = UserManager.getInstance().getLoginUser().getCity();
        road = UserManager.getInstance().getLoginUser().getRoad();
        addr = UserManager.getInstance().getLoginUser().getAddr();
        tvAddress.setText(UserManager.getInstance().getLoginUser().getProvince() + UserManager.getInstance().getLoginUser().getCity() + UserManager.getInstance().getLoginUser().getRoad() + UserManager.getInstance().getLoginUser().getAddr());

        // For non-phone logins, binding status is shown only for the "id" type: a getNote of "1"
        // shows the bound label, and anything else shows a clickable bind link. Phone logins, and
        // a null login type, show the masked number, taken from preferences when present and
        // otherwise from the user.
        if(UserManager.getInstance().getLoginType() != null && !UserManager.getInstance().getLoginType().getType().equals("phone")){
            if (UserManager.getInstance().getLoginType().getType().equals("id")) {
                //显示手机绑定状态
                if(UserManager.getInstance().getLoginUser().getNote().equals("1")){
                    phonenum.setTextColor(getResources().getColor(R.color.light_gray));
                    phonenum.setText("已绑定");
                }else {
                    phonenum.setTextColor(getResources().getColor(R.color.blue));
                    phonenum.setText("立即绑定");
                    phoneNum.setOnClickListener(this);
                }
            }
        }else{
            if(sp != null && !sp.getString("phone", "").equals("")){
                phonenum.setText(Utils.PhoneReplaceWithStar(sp.getString("phone", "")));
            }else{
                phonenum.setText(Utils.PhoneReplaceWithStar(UserManager.getInstance().getLoginUser().getTelPhone()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens AddressActivity with request code 1001. onActivityResult accepts the result
            // only when the result code is also 1001.
            case R.id.address:
                //收货地址
                Intent address = new Intent(PersonalInformationActivity.this, AddressActivity.class);
                startActivityForResult(address, 1001);
                break;
            case R.id.save:
                initData();
                break;

            case R.id.head://修改头像
                // The picker opens only when both the camera and the storage permission checks
                // pass.
                if (showCompetence(Manifest.permission.CAMERA) && showCompetence(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //实例化SelectPicPopupWindow
                    menuWindow = new SelectPicPopupWindow(PersonalInformationActivity.this, itemsOnClick);
                    //显示窗口
                    menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                }
                break;
            case R.id.sex:
                //性别
                selectSexPop = new SelectSexPop(PersonalInformationActivity.this, sexitemsOnClick);
                //显示窗口
                selectSexPop.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.phone_num:
                // Uses request code 99; a matching result code of 99 triggers a profile refresh.
                Intent intent = new Intent(this, BindPhoneActivity.class);
                startActivityForResult(intent, 99);
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void initData() {
        // Builds the update request; its reply arrives in mHandler as code 2.
        HashMap<String, String> paramsPersonal = Api.getPublicParams(TAG);
        paramsPersonal.put("RealName", edtName.getText().toString());
        //性别 1男  2女
        paramsPersonal.put("Sex", sexStr);

        // TelPhone follows the same login-type rules as the phone display. It is empty for id
        // logins and omitted for other non-phone types; otherwise it is the stored number or the
        // profile number.
        if(UserManager.getInstance().getLoginType() != null && !UserManager.getInstance().getLoginType().getType().equals("phone")){
            if (UserManager.getInstance().getLoginType().getType().equals("id")) {
                //提交为空
                paramsPersonal.put("TelPhone", "");
            }
        }else{
            if(sp != null && !sp.getString("phone", "").equals("")){
                paramsPersonal.put("TelPhone", sp.getString("phone", ""));
            }else{
                paramsPersonal.put("TelPhone", UserManager.getInstance().getLoginUser().getTelPhone());
            }
        }

        // If the user never picked an address, these are still the values loaded from the profile.
        paramsPersonal.put("Province", province);
        paramsPersonal.put("City", city);
        paramsPersonal.put("Road", road);
        paramsPersonal.put("Addr", addr);
        // Holds the uploaded URL only after the code-10 reply; until then it is the profile's URL.
        paramsPersonal.put("HeadURL", img_path);
        NetWorkHelper.getHelper(this).doStringRequestWithParams("https://app.example/Profile/UpdateProfile", mHandler, paramsPersonal, 2);
    }

    /**
     * 配置压缩参数
     */
    private void configCompress() {
        // Limits compressed images to a size of 102400 and a pixel limit of 1200, with a progress
        // bar shown while compressing.
        int maxSize = 102400;
        int maxPixel = 1200;
        boolean showProgressBar = true;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .create();
        // Uses the takePhoto field directly, so getTakePhoto must already have run, as it does in
        // onCreate.
        takePhoto.onEnableCompress(config, showProgressBar);
    }

    /**
     * 获取裁剪参数
     */
    private CropOptions getCropOptions() {
        // Equal aspect values give a square crop (800:800 is 1:1), and TakePhoto's own cropper is
        // turned off.
        int height = 800;
        int width = 800;
        boolean withWonCrop = false;

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeSuccess(TResult result) {
        File file = new File(result.getImage().getPath());
        if (file.exists()) {
            //上传头像
            uploadHead(file);
            imageLoader.displayImage("file://" + result.getImage().getPath(), headIcon, options, null);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * 检查调用所需的权限
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Returns PermissionManager's verdict on the permissions needed by the TakePhoto method
        // being invoked.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        return type;
    }

    /**
     * 上传头像
     */
    private void uploadHead(File file) {
        // Sends the image as the "Img" part along with the common parameters; the reply reaches
        // mHandler as code 10.
        HashMap<String, File> NewsMapFile = new HashMap<>();
        NewsMapFile.put("Img", file);
        HashMap<String, String> params = Api.getPublicParams(TAG);
        NetWorkHelper.getHelper(this).uploadComplexData("https://app.example/UserManage/UploadHead", mHandler, NewsMapFile, params, 10);
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Each choice writes to a new file under temp on external storage, named by the
            // current time. The folder is created when missing.
            menuWindow.dismiss();
            File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            configCompress();//如果要压缩,这行代码必须添加
            getTakePhoto();
            // Capture and gallery both crop with the square options; any other button only
            // dismisses the window.
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());//拍照并裁剪
                    break;
                case R.id.btn_pick_photo:
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());//从相册中选取照片并裁剪
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 性别选择监听
     */
    private View.OnClickListener sexitemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The label and the code sent on save change together.
            selectSexPop.dismiss();
            switch (v.getId()) {
                case R.id.boy:
                    tvSex.setText("男");
                    sexStr = "1";
                    break;
                case R.id.girl:
                    tvSex.setText("女");
                    sexStr = "2";
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first so its capture and crop steps can complete.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 1001. The extras supply the four address parts, the last one under
        // the key "adress".
        if (resultCode == 1001 && requestCode == 1001) {
            //收货地址选择
            if (data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                road = data.getStringExtra("road");
                addr = data.getStringExtra("adress");
                tvAddress.setText(province + city + road + addr);
            }
        }
        // A result of 99 means the binding screen finished, so the profile is fetched again to
        // refresh the form.
        if (resultCode == 99 && requestCode == 99) {
            //绑定手机
            //重新请求个人接口，刷新UI数据
            initGetProfile();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the inherited networkChangeReceiver after the base teardown.
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);//解绑定
    }
}
