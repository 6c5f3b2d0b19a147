package com.dorvelor.mobileapp.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.dorvelor.mobileapp.activity.MainTabActivity;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.bean.home.OptionalBean;
import com.dorvelor.mobileapp.dao.DaoMaster;
import com.dorvelor.mobileapp.dao.DaoSession;
import com.dorvelor.mobileapp.service.WebSocketClientService;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The application: shared state between screens, the local database and the quote service intent.
 */
public class App extends Application {
    public static Context mAppContext;
    /** The main tab screen while it exists. */
    public static MainTabActivity mainTabActivity;
    /** A myjfapp: link from a web page, for the main screen to open. */
    public static Uri toNativeUrl;
    public static String curOrganizationCode;
    public static ArrayList<OptionalBean> list_optional;
    public static ArrayList<ProductQuoteBean> listProductQuote;
    public static String deviceIP;
    private static App instance;
    private static DaoSession daoSession;
    /** Starts the background quote websockets. */
    public Intent serviceIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mAppContext = getApplicationContext();
        ToastUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        serviceIntent = new Intent(this, WebSocketClientService.class);
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "mobileapp-db", null).getWritableDatabase()).newSession();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static String getAppVersionName() {
        try {
            return mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel the build was made for (meta-data UMENG_CHANNEL), "" when none. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceId_2() {
        String id = Settings.Secure.getString(mAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable() {
        return DeviceConfig.isNetworkAvailable(mAppContext);
    }

    public static int getScreenWidth() {
        return DeviceConfig.getScreenWidthAndHeight(mAppContext)[0];
    }
}
