/*
 * Feeds a grid with num image cells for one item, chosen by index. Each imgurl entry is a
 * "url,index" string. getView and the click handler each filter the entries to the URLs whose
 * second field parses to index. getView loads the match at the cell's position with Picasso,
 * through a Transformation that scales to the screen width less 70dp. A tap opens
 * LiveTextImageActivity with the filtered list and the tapped position. Every call builds a new
 * ImageView, and the grid size comes from num, not from any list size.
 */
package com.dorvelor.mobileapp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.LiveTextImageActivity;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.view.MyGridView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class LiveTextGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * Read only by getItem; the images shown come from imgurl.
     */
    List<String> imgList;
    List<String> imgurl;
    int num;//数字几就显示几张图片
    int col;//几列
    MyGridView gridView;
    /**
     * Overwritten by each getView call, so it holds the cell created last.
     */
    ImageView img;
    int index;

    public LiveTextGridViewAdapter(Context context, int num, int col, List<String> imgList, int index,
                                   List<String> imgurl) {
        this.context = context;
        this.num = num;//显示几张图片
        this.col = col;//几列
        this.imgList = imgList;
        this.index = index;
        this.imgurl = imgurl;
        Log.d("LiveTextGridViewAdapter", "LiveTextGridViewAdapter: 选择的item" + index);
    }

    /**
     * When num exceeds the number of matches, the extra cells clamp to the last match: with num 4
     * and 2 matches, cells 2 and 3 both show match 1.
     */
    @Override
    public int getCount() {
        return num;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, and so is the ViewHolder class; each cell is a
        // new view.
        img = new ImageView(context);

        int width = DeviceConfig.getScreenWidthAndHeight(context)[0];
        Log.i("tag", "width" + width);
        // Only with more than one column do cells get a square size. On a 1080 px screen with 3
        // columns, each cell is 360 by 360. With one column, no layout params are set here.
        if (col > 1) {
            width = width / col;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
            img.setLayoutParams(param);
        }

        ArrayList<String> imgs = new ArrayList<>();
        for (int j = 0; j < imgurl.size(); j++) {
            String urls = "";
            // Each entry needs a comma followed by an integer: "a.jpg,2" with index 2 adds
            // "a.jpg". Without a second field, split[1] throws ArrayIndexOutOfBoundsException; a
            // non-numeric second field throws NumberFormatException. Fields after the second are
            // ignored.
            String[] split = imgurl.get(j).toString().split(",");
            if (index == Integer.parseInt(split[1])) {
                urls = split[0];
                imgs.add(urls);
            }
        }

        // When nothing matches, the cell stays blank and has no click handler. Otherwise each
        // cell loads the matching URL at its own position.
        if (imgs.size() > 0) {

            // The scale type follows the first match only: MATRIX if its string contains "gif"
            // anywhere, CENTER_CROP otherwise.
            if (imgs.get(0).toString().contains("gif")) {
                img.setScaleType(ImageView.ScaleType.MATRIX);
            } else {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            String url = "";
            int pos = Math.min(i, imgs.size() - 1);
            // Strings containing "http" are used as they are; any other string is treated as a
            // path and gets a fixed host prefix.
            if (imgs.get(pos).toString().contains("http")) {
                url = imgs.get(pos).toString();
            } else {
                url = "http://media.example" + imgs.get(pos).toString();
            }

            Log.d("直播间图片", "getView: " + url);

            Picasso.with(context)
                    .load(url)
                    .placeholder(R.mipmap.banner)
                    .error(R.mipmap.banner)
                    .transform(transformation)
                    .into(img);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String urls = "";
                    ArrayList<String> img = new ArrayList<>();
                    // Re-filters imgurl when the tap happens, so the list it passes reflects
                    // imgurl at that moment; urls is left holding the last match.
                    for (int j = 0; j < imgurl.size(); j++) {
                        String[] split = imgurl.get(j).toString().split(",");
                        if (index == Integer.parseInt(split[1])) {
                            urls = split[0];
                            img.add(urls);
                        }
                    }

                    Log.d("直播间图片", "onClick: " + urls);
                    // The browser opens on the tapped image and gets the full matching
                    // list.
                    imageBrower(Math.min(i, img.size() - 1), img);
                }
            });


        }

        return img;
    }


    /**
     * Passes the URL list as an ArrayList extra under "url" and the start index under "position",
     * and starts the activity with the adapter's context.
     */
    protected void imageBrower(int position,
                               ArrayList<String> urls2) {
        Intent intent = new Intent(context, LiveTextImageActivity.class);
        intent.putExtra("url", urls2);
        intent.putExtra("position", position);
        context.startActivity(intent);

    }

    /**
     * Target width is the screen width less 70dp converted to pixels, recomputed for each bitmap.
     */
    Transformation transformation = new Transformation() {

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public Bitmap transform(Bitmap source) {
            int desiredWidth = 0;
            int[] screenwidthHeight = DeviceConfig.getScreenWidthAndHeight(context);
            desiredWidth = screenwidthHeight[0];
            desiredWidth = desiredWidth - DensityUtil.dip2px(context, 70);

            // A zero-width source is returned untouched.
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
                // Picasso's Transformation contract requires recycling the input whenever a
                // different bitmap is returned.
                if (mBitmap != source) {
                    source.recycle();
                }
                source = mBitmap;
                return source;
            } else {
                //如果图片大于设置的宽度，则等比例缩放
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (desiredWidth * aspectRatio);
                // createScaledBitmap rejects zero dimensions, so a zero computed height (a very
                // wide, short image) or a zero target returns the source unscaled.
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

    class ViewHolder {
        ImageView img;
    }

}
