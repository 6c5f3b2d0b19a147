/*
 * Lists reference entries, each with a bracketed name, a description, an issue label, a formatted
 * publish date and an image loaded through ImageLoaderUtil. The constructor builds the image
 * display options once and reads the screen metrics. getView then binds fields from the entity at
 * the requested position onto a recycled or newly inflated row.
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
import com.dorvelor.mobileapp.bean.ReferenceBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ReferenceAdapter extends BaseAdapter {
    private List<ReferenceBean.EntityBean> list;
    /**
     * Static, so it is shared by all instances and replaced each time an adapter is constructed.
     */
    private static DisplayImageOptions options;
    private Context context;
    private WindowManager wm;
    private int width;
    private static final String TAG = "ReferenceAdapter";

    public ReferenceAdapter(Context context, List<ReferenceBean.EntityBean> list) {
        this.context = context;
        this.list = list;
        // The same placeholder image is shown while loading, for an empty URI and on failure.
        // Loaded images are cached both in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.bg_meiyuanneican)
                .showImageForEmptyUri(R.mipmap.bg_meiyuanneican)
                .showImageOnFail(R.mipmap.bg_meiyuanneican)
                .cacheInMemory(true).cacheOnDisc(true)
                .build();

        DisplayMetrics dm = new DisplayMetrics();
        wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The five views are looked up once per inflated row and kept in the tag, so recycled rows
        // skip the lookups.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_reference,null);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.list_reference_title);
            viewHolder.tv_writer= (TextView) convertView.findViewById(R.id.list_reference_sec);
            viewHolder.tv_stage= (TextView) convertView.findViewById(R.id.list_reference_stage);
            viewHolder.tv_date= (TextView) convertView.findViewById(R.id.list_reference_date);
            viewHolder.img= (ImageView) convertView.findViewById(R.id.list_reference_img);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }


        viewHolder.tv_title.setText("【"+list.get(position).getName()+"】");
        viewHolder.tv_writer.setText(list.get(position).getDesc());
        // A title equal to the string false is replaced by the fixed label in the code; any other
        // title is shown as it is.
        viewHolder.tv_stage.setText(list.get(position).getTitle().equals("false")?"第1期":list.get(position).getTitle());
        viewHolder.tv_date.setText(TimeUtils.getTimeToStringThree(list.get(position).getPubdate()));
        // Loading goes through the shared ImageLoaderUtil instance, using the placeholders and
        // caching set in the constructor.
        ImageLoaderUtil.getInstance().displayImg(viewHolder.img,list.get(position).getLitpic(),options);


        return convertView;
    }

    class ViewHolder{
        TextView tv_title,tv_writer,tv_stage,tv_date;
        ImageView  img;
    }
}
