package com.dorvelor.mobileapp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: click handling, permission requests and screen starts.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_PERMISSION = 1;
    public String competences;

    public interface OnNetWorkChangeReceiver {
        void onNetWork();
    }

    /** True when the permission is granted; otherwise asks for it and returns false. */
    public Boolean showCompetence(String permission) {
        competences = permission;
        if (ActivityCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    public void go(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * From Android 13 on, a runtime receiver must state whether it is exported.
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    protected void registerQuoteReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }
}
