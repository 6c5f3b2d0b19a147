package com.dorvelor.mobileapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final int MAX_SIDE = 1200;

    /** Writes the image at path to dstPath as a JPEG of at most 1200 px a side; returns that file. */
    public static File compressFile(String path, String dstPath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        File dst = new File(dstPath);
        if (bitmap == null) {
            return new File(path);
        }
        dst.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        }
        return dst;
    }
}
