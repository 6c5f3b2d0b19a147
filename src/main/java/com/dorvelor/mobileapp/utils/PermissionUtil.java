package com.dorvelor.mobileapp.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionValid(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for those of the permissions that are not granted yet. */
    public static void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        List<String> need = new ArrayList<String>();
        for (String p : permissions) {
            if (!isPermissionValid(activity, p)) {
                need.add(p);
            }
        }
        if (!need.isEmpty()) {
            ActivityCompat.requestPermissions(activity, need.toArray(new String[need.size()]), requestCode);
        }
    }
}
