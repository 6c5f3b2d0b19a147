// Stand-in for the TakePhoto library: starts the camera or gallery, then writes the picture to the output file,
// centre-cropped to the crop aspect and shrunk to the compress limits, and reports it to the listener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 0x3101, GALLERY = 0x3102;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private CropOptions crop;
    private CompressConfig compress;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle saved) {
        if (saved == null) return;
        outUri = saved.getParcelable("takephoto.out");
        crop = (CropOptions) saved.getSerializable("takephoto.crop");
        compress = (CompressConfig) saved.getSerializable("takephoto.compress");
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        out.putParcelable("takephoto.out", outUri);
        out.putSerializable("takephoto.crop", crop);
        out.putSerializable("takephoto.compress", compress);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showProgressBar) {
        compress = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        crop = options;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        crop = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File out = new File(outUri.getPath());
        try {
            if (requestCode == GALLERY) {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(out.getPath());
            if (bitmap == null) throw new IOException("not a picture: " + out);
            write(shrink(cropped(bitmap)), out);
            listener.takeSuccess(TResult.of(TImage.of(out.getPath())));
        } catch (Exception e) {
            listener.takeFail(TResult.of(TImage.of(out.getPath())), e.getMessage());
        }
    }

    private Bitmap cropped(Bitmap b) {
        if (crop == null || crop.aspectX <= 0 || crop.aspectY <= 0) return b;
        int w = b.getWidth(), h = b.getHeight();
        int cw = Math.min(w, h * crop.aspectX / crop.aspectY), ch = Math.min(h, w * crop.aspectY / crop.aspectX);
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    private Bitmap shrink(Bitmap b) {
        int longest = Math.max(b.getWidth(), b.getHeight());
        if (compress == null || compress.maxPixel <= 0 || longest <= compress.maxPixel) return b;
        float scale = (float) compress.maxPixel / longest;
        return Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
    }

    private void write(Bitmap b, File out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        b.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compress != null && compress.maxSize > 0 && bytes.size() > compress.maxSize && quality > 10) {
            bytes.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality -= 10, bytes);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
    }
}
