// Stand-in for the TakePhoto library's permission check: camera calls need the camera and storage, gallery calls
// need storage; missing ones are requested and the call waits (it is dropped).
package com.jph.takephoto.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.jph.takephoto.model.TContextWrap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    public enum TPermissionType { GRANTED, WAIT, NOT_NEED }

    private static final int REQUEST_CODE = 0x3103;

    public static TPermissionType checkPermission(TContextWrap context, Method method) {
        String name = method.getName();
        if (!name.startsWith("onPickFrom")) return TPermissionType.NOT_NEED;
        String[] needed = name.startsWith("onPickFromCapture")
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<String>();
        for (String p : needed) {
            if (ActivityCompat.checkSelfPermission(context.getActivity(), p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return TPermissionType.GRANTED;
        ActivityCompat.requestPermissions(context.getActivity(), missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }
}
