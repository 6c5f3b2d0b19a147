/*
 * Shows each string in imgList as one image cell. Every getView call builds a new ImageView and
 * loads it with Picasso, using banner as the placeholder and the error image. Images go through a
 * Transformation that fits them to the screen width less 70dp; it has the same logic and cache key
 * as the one in LiveTextGridViewAdapter. Strings containing "http" load as they are; any other
 * string gets a fixed host prefix. No click handling is attached.
 */
package com.dorvelor.mobileapp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class LiveTextImageViewAdapter extends BaseAdapter {
    Context context;
    List<String> imgList;
    /**
     * Overwritten by each getView call, so it holds only the latest cell.
     */
    ImageView img;

    public LiveTextImageViewAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int i) {
        return imgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // No recycling, and no layout params are set here, so the cell's size is left to the
        // parent's defaults.
        img = new ImageView(context);
        // A "gif" anywhere in the string, a path included, picks MATRIX, which draws the bitmap at
        // its own size from the top left. Otherwise CENTER_CROP fills the cell and crops the
        // overflow.
        if (imgList.get(i).toString().contains("gif")) {
            img.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        String url = "";
        // Decides between the string as a full URL and the string as a path under the fixed host.
        if (imgList.get(i).toString().contains("http")) {
            url = imgList.get(i).toString();
        } else {
            url = "http://media.example" + imgList.get(i).toString();
        }

        Picasso.with(context)
                .load(url)
                .placeholder(R.mipmap.banner)
                .error(R.mipmap.banner)
                .transform(transformation)
                .into(img);

        return img;
    }


    Transformation transformation = new Transformation() {

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = 0;
            int[] screenwidthHeight = DeviceConfig.getScreenWidthAndHeight(context);
            desiredWidth = screenwidthHeight[0];
            desiredWidth = desiredWidth - DensityUtil.dip2px(context, 70);

            // A zero-width bitmap is returned as it came.
            if (source.getWidth() == 0) {
                return source;
            }

            //如果图片小于设置的宽度，则不缩小（宽度小于100时放大两倍）
            if (source.getWidth() < desiredWidth) {
                Bitmap mBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                if (mBitmap.getWidth() < 100) {
                    mBitmap = Bitmap.createScaledBitmap(source, source.getWidth() * 2, source.getHeight() * 2, false);
                } else {
                    mBitmap.setWidth(source.getWidth());
                    mBitmap.setHeight(source.getHeight());
                }
                // Picasso requires the input to be recycled whenever a different bitmap is
                // returned; the copy or scaled bitmap is always a new object here.
                if (mBitmap != source) {
                    source.recycle();
                }
                source = mBitmap;
                return source;
            } else {
                //如果图片大于设置的宽度，则等比例缩放
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (desiredWidth * aspectRatio);
                // A zero height or zero target returns the source unscaled, since
                // createScaledBitmap rejects zero dimensions.
                if (targetHeight == 0 || desiredWidth == 0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                if (result != source) {
                    source.recycle();
                }
                source = result;
            }

            return source;
        }

        @Override
        public String key() {
            // The key includes the target width, so cached results follow the screen width.
            int[] screenwidthHeight = DeviceConfig.getScreenWidthAndHeight(context);
            return "transformation" + " desiredWidth" + (screenwidthHeight[0] - DensityUtil.dip2px(context, 70));
        }
    };
}
