package com.dorvelor.mobileapp.utils;

import android.os.Environment;

import java.io.File;

public class ImageUtil {

    /** Folder for photos taken for upload. */
    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "mobileapp" + File.separator + "image";
    }
}
