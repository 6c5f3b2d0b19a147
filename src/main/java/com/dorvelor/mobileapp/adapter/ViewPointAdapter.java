/*
 * Binds ViewPointBean.EntityBean items to rows of R.layout.list_reference, each showing a title,
 * description, short title, send date and a picture. The constructor builds the image options and
 * reads the screen width from the default display. getView inflates or recycles a row, fills every
 * field from the item at its index and hands the picture URL to ImageLoaderUtil.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.ViewPointBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ViewPointAdapter extends BaseAdapter {
    private final static String TAG = "ViewPointAdapter";
    private Context context;
    /**
     * Static and rebuilt by each constructor, so all instances share the latest options; one
     * placeholder covers loading, an empty URI and a failed load.
     */
    private static DisplayImageOptions options;
    /**
     * Screen width in pixels, read once in the constructor from the default display's metrics.
     */
    private int width;
    private List<ViewPointBean.EntityBean> list;
    private WindowManager wm;

    public ViewPointAdapter(Context context, List<ViewPointBean.EntityBean> list) {
        this.context = context;
        this.list = list;
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.bg_meiyuanneican)
                .showImageForEmptyUri(R.mipmap.bg_meiyuanneican)
                .showImageOnFail(R.mipmap.bg_meiyuanneican)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //是否緩存都內存中
                .cacheOnDisc(true)  //是否緩存到sd卡上
                .build();  //创建配置过得DisplayImageOption对象
        // getMetrics fills dm in place, so dm must exist before the call and widthPixels is read
        // only after it.
        DisplayMetrics dm = new DisplayMetrics();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;


    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_writer;
        TextView tv_stage;
        TextView tv_date;
        ImageView img;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a null view is inflated; otherwise the ViewHolder stored as its tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_reference, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.list_reference_title);
            holder.tv_writer = (TextView) view.findViewById(R.id.list_reference_sec);
            holder.tv_stage = (TextView) view.findViewById(R.id.list_reference_stage);
            holder.tv_date = (TextView) view.findViewById(R.id.list_reference_date);
            holder.img = (ImageView) view.findViewById(R.id.list_reference_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Two leading spaces are prepended to the title text.
        holder.tv_title.setText("  " + list.get(i).getTitle());
        // The description goes into tv_writer and the short title into tv_stage, which the holder
        // names don't suggest.
        holder.tv_writer.setText(list.get(i).getDescription());
        holder.tv_stage.setText(list.get(i).getShorttitle());
        // getSenddate is passed straight to TimeUtils.getTimeToStringThree for formatting.
        holder.tv_date.setText(TimeUtils.getTimeToStringThree(list.get(i).getSenddate()));
        ImageLoaderUtil.getInstance().displayImg(holder.img,list.get(i).getLitpic(), options);

        return view;
    }
}
