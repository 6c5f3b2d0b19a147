/*
 * Binds LiveTextThemeBean items to rows of R.layout.item_jinghua, each showing an author name, a
 * title, a formatted time and a round head image. Rows are inflated once and their child views
 * cached in a ViewHolder, and each getView call fills them from the item at that position. Head
 * images go through ImageLoaderUtil with display options shared by all instances.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.LiveTextThemeBean;
import com.dorvelor.mobileapp.utils.Date_U;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.view.AlignTextView;
import com.dorvelor.mobileapp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {
    Context mContext;
    List<LiveTextThemeBean> mList;
    /**
     * Static, so every ThemeAdapter shares one options object, rebuilt by each constructor; it
     * shows R.mipmap.touxiang while loading and on failure, and caches in memory and on disc.
     */
    private static DisplayImageOptions options;

    public ThemeAdapter(Context mContext, List<LiveTextThemeBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jinghua, null);
            holder = new ViewHolder();
            holder.imghead= (CircleImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            holder.content = (AlignTextView) convertView.findViewById(R.id.text_context);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The author falls back to getModifyer whenever getCreator is null or empty, so a blank
        // creator never leaves the name empty when a modifyer exists.
        String name="";
        if(mList.get(position).getCreator()!=null&&!mList.get(position).getCreator().equals("")){
            name=mList.get(position).getCreator();
        }else{
            name=mList.get(position).getModifyer();
        }
        holder.name.setText(name);
        holder.content.setText(mList.get(position).getArticle_Title());
        // Appending "" turns the timestamp into the String that Date_U.times_ss takes.
        holder.time.setText(Date_U.times_ss(mList.get(position).getArticle_TimesTamp() + ""));
        // The head URL is handed to the shared loader, which fills holder.imghead using the shared
        // options.
        ImageLoaderUtil.getInstance().displayImg(holder.imghead,mList.get(position).getAnswerURL(), options);

        return convertView;
    }

    class ViewHolder {
        CircleImageView imghead;
        TextView name;
        TextView zhiwei;
        TextView time;
        AlignTextView content;

    }

}
