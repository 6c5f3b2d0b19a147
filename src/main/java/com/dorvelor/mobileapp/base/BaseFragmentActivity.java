package com.dorvelor.mobileapp.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.ReferenceEnterActivity;
import com.dorvelor.mobileapp.http.Api;
import com.dorvelor.mobileapp.manager.SystemBarTintManager;
import com.dorvelor.mobileapp.net.CommonHandler;
import com.dorvelor.mobileapp.net.NetWorkHelper;
import com.dorvelor.mobileapp.utils.DeviceConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;

/**
 * Base of the app's screens: the title bar of activity_base around the screen's layout, a progress
 * dialog, permission requests and a network-change receiver that subclasses unregister in onDestroy.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
    private static final int REQUEST_PERMISSION = 1;
    public String competences;
    public SystemBarTintManager tintManager;
    private ProgressDialog progressDialog;
    private OnNetWorkChangeReceiver onNetWorkChangeReceiver;

    /** Told 1 when a connection comes up and 0 when it goes. */
    public interface OnNetWorkChangeReceiver {
        void onNetWork(int NetWork);
    }

    public BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onNetWorkChangeReceiver != null) {
                onNetWorkChangeReceiver.onNetWork(DeviceConfig.isNetworkAvailable(context) ? 1 : 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.red);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        App.deviceIP = getLocalIpAddress();
        ReferenceEnterActivity.setDataSatistic_Internalreference(new DataStatisticCallback(this));
    }

    public void setOnNetWorkChangeReceiver(OnNetWorkChangeReceiver receiver) {
        onNetWorkChangeReceiver = receiver;
    }

    /** The title bar with the given layout below it. */
    public View genContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.activity_base, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        return root;
    }

    /** Shows the view under the title bar; a view made by genContentView already has it. */
    public void setCustomContentView(View view) {
        if (view.findViewById(R.id.base_content) == null) {
            View root = getLayoutInflater().inflate(R.layout.activity_base, null);
            ((ViewGroup) root.findViewById(R.id.base_content)).addView(view);
            view = root;
        }
        setContentView(view);
    }

    /** Typed View as the screens expect (passed to overloads such as PopupWindow.showAtLocation). */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView tv = (TextView) findViewById(R.id.base_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setTopBarVisibility(int visibility) {
        findViewById(R.id.toolbar).setVisibility(visibility);
    }

    public void showBackButton() {
        findViewById(R.id.base_back).setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        findViewById(R.id.base_back).setVisibility(View.GONE);
    }

    public void showRightButtonText() {
        findViewById(R.id.base_right_text).setVisibility(View.VISIBLE);
    }

    public void setTitleRight(String text) {
        ((TextView) findViewById(R.id.base_right_text)).setText(text);
    }

    public void showRightButtonImg() {
        findViewById(R.id.base_right_img).setVisibility(View.VISIBLE);
    }

    public void setImgRight(int resId) {
        ((ImageView) findViewById(R.id.base_right_img)).setImageResource(resId);
    }

    /** The title bar's back button (android:onClick). */
    public void onclickBack(View view) {
        finish();
    }

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_dcore));
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** True when the permission is granted; otherwise asks for it and returns false. */
    public Boolean showCompetence(String permission) {
        competences = permission;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    public void go(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** This device's IPv4 address, or null. */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Logs a page view (module, page, times) to the statistics server. */
    public void httpCreat(String modulType, String naverType, String cureentActivityTag, String cureentSubActivity,
                          String startLoadingTime, String currentLoadingMillis, String endLoadingTime, String referenceid) {
        HashMap<String, String> params = Api.getPublicParams("BaseFragmentActivity");
        params.put("ModulType", modulType);
        params.put("NaverType", naverType);
        params.put("CureentActivityTag", cureentActivityTag);
        params.put("CureentSubActivity", cureentSubActivity);
        params.put("StartLoadingTime", startLoadingTime);
        params.put("CurrentLoadingMillis", currentLoadingMillis);
        params.put("EndLoadingTime", endLoadingTime);
        params.put("ReferenceId", referenceid);
        NetWorkHelper.getHelper(this).doStringRequestWithParams(Api.DATA_STATISTICS, new CommonHandler(this) {
        }, params);
    }
}
