/*
 * Shrinks a photo file into a smaller JPEG file. a(File, File) runs three steps in order:
 * decodeAndRotate decodes the file with a sample size picked from its byte size and turns it
 * upright by EXIF orientation. a(Bitmap) then scales the longer side to at most 1024 and
 * re-encodes it under about 150 KB, and compressToFile lowers JPEG quality until the data is at
 * most 100 KB before writing it. Any exception along the way is caught and printed.
 */
package com.meiqia.core.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class b {
    /**
     * Walks directories breadth-first from a queue, adding length() of every entry, directories
     * included; a null or missing file gives 0 and a plain file gives its own length.
     */
    private static long getFileSize(File f) {
        long size = 0;
        if (f == null)
            return 0;
        if (f.exists()) {
            if (f.isDirectory()) {
                List<File> needDoFiles = new LinkedList<>();
                needDoFiles.add(f);
                while (!needDoFiles.isEmpty()) {
                    File currentFile = needDoFiles.remove(0);
                    if (currentFile.exists()) {
                        File[] files = currentFile.listFiles();
                        if (files != null && files.length != 0) {
                            for (File file : files) {
                                size += file.length();
                                if (file.isDirectory()) {
                                    needDoFiles.add(file);
                                }
                            }
                        }
                    }
                }
            } else {
                size = f.length();
            }
        }
        return size;
    }

    public static Bitmap a(Bitmap bitmap) {

        // 将图片的长、宽缩放到不超过 1024，同时保持图片比例不变
        float size = 1024f;
        // Repeats until both sides are at most 1024; a 3000 x 2000 bitmap gets factor 1024/3000
        // and becomes about 1024 x 683.
        while (true) {
            float p1 = bitmap.getWidth();
            float p2 = bitmap.getHeight();

            float max = 0;
            if (p1 > p2) {
                max = p1;
            } else {
                max = p2;
            }

            float percent = size / max;

            if ((p1 > size) || (p2 > size)) {
                Matrix matrix = new Matrix();
                matrix.postScale(percent, percent);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) p1, (int) p2, matrix, true);
            } else {
                break;
            }
        }

        // 循环压缩，直到图片不大于 150K
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass is at quality 100; each further pass tries 80, 60, 40 and so on while the
        // output exceeds 150 KB by integer division, so 150.9 KB already stops the loop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;
        while ((baos.toByteArray().length / 1024) > 150) {
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 20;
        }

        // Decodes the final JPEG bytes back, so the returned bitmap carries the compression loss.
        return BitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

    private static Bitmap decodeAndRotate(String filePath) {
        long imageSize = 0;
        try {
            File file = new File(filePath);
            imageSize = getFileSize(file);
        } catch (Exception e) {

        }


        // Missing, empty or unreadable paths give size 0 and return null.
        if (imageSize == 0) {
            return null;
        }

        // Divides by 1000, not 1024, so kb counts thousands of bytes.
        long kb = imageSize / 1000;

        int sampleSize = 1;
        // By kb: below 150 gives 1, 150 to 1499 gives 2, 1500 to 4500 gives 4, above 4500 gives 8;
        // e.g. a 2,000,000-byte file gives kb 2000 and is decoded at a quarter of each dimension.
        if ((250 >= kb && kb >= 150) || (kb > 250 && kb < 1500))
            sampleSize = 2;
        else if (kb >= 1500 && kb < 3000) {
            sampleSize = 4;
        } else if (kb >= 3000 && kb <= 4500) {
            sampleSize = 4;
        } else if (kb >= 4500) {
            sampleSize = 8;
        }
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = sampleSize;
        Bitmap source = BitmapFactoryInstrumentation.decodeFile(filePath, mOptions);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //判断照片的旋转角度。
        int orientation = 0;
        // Without readable EXIF data the orientation stays 0 and falls into the no-rotation
        // branch.
        if (exif != null) {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        }

        Matrix mMatrix = new Matrix();
        Bitmap bp = null;
        //把图片旋转为正的方向
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            mMatrix.postRotate(180);
            bp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mMatrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            mMatrix.postRotate(90);
            bp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mMatrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            mMatrix.postRotate(270);
            bp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mMatrix, true);
        } else {//无旋转角度
            mMatrix.postRotate(0);
            // Still creates a new bitmap through the identity matrix; a null decode makes
            // source.getWidth throw, which reaches the catch in a(File, File).
            bp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mMatrix, true);
        }

        return bp;
    }

    private static void compressToFile(Bitmap bitmap, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality starts at 80 and drops by 10 per pass while the data exceeds 100 KB, e.g. 80,
        // 70, 60.
        while ((baos.toByteArray().length / 1024) > 100) {
            baos.reset();

            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] bytes = baos.toByteArray();
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The output file is left unwritten if any step throws; a null from decodeAndRotate makes
     * a(Bitmap) throw on getWidth.
     */
    public static void a(File imageFile, File outFile) {
        try {
            Bitmap bitmap = decodeAndRotate(imageFile.getAbsolutePath());
            bitmap = a(bitmap);
            compressToFile(bitmap, outFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
