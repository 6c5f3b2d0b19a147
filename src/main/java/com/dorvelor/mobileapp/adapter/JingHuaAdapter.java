/*
 * Binds LiveTextCreamBean entries to item_jinghua rows: the speaker name, the timestamp formatted
 * by Date_U.times_ss, the speaker title in an AlignTextView, and a round avatar loaded from the
 * answer URL. Rows are reused through a ViewHolder kept in the view's tag. Tapping an avatar
 * starts AnalystDetailActivity and passes the trimmed speaker name under the "name" extra. The
 * image options are a static field that every constructor call rebuilds with touxiang as both the
 * stub and the failure image.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.AnalystDetailActivity;
import com.dorvelor.mobileapp.bean.LiveTextCreamBean;
import com.dorvelor.mobileapp.utils.Date_U;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.view.AlignTextView;
import com.dorvelor.mobileapp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class JingHuaAdapter extends BaseAdapter {
    /**
     * Each adapter keeps its own inflater and context, so every instance inflates and starts
     * activities with the context it was given.
     */
    public LayoutInflater from;
    public Context context;
    /**
     * Shared by all instances; the most recent constructor's builder result is the one in use.
     */
    private static DisplayImageOptions options;
    List<LiveTextCreamBean> creamList;

    public JingHuaAdapter(Context context, List<LiveTextCreamBean> creamList) {
        this.context = context;
        this.creamList = creamList;
        from = LayoutInflater.from(context);

        options = new DisplayImageOptions.Builder() //
                .showStubImage(R.mipmap.touxiang) //
                .showImageOnFail(R.mipmap.touxiang) //
                .cacheInMemory(true) //
                .cacheOnDisc(true) //
                .build();
    }

    @Override
    public int getCount() {
        return creamList.size();
    }

    @Override
    public Object getItem(int position) {
        return creamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is inflated; recycled rows take the holder from the
        // tag instead.
        if (convertView == null) {
            convertView = from.inflate(R.layout.item_jinghua, null);
            holder = new ViewHolder();

            holder.imghead = (CircleImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.time = (TextView) convertView.findViewById(R.id.text_time);
            holder.content = (AlignTextView) convertView.findViewById(R.id.text_context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(creamList.get(i).getSpeaker());
        // The timestamp is passed as the bean returns it; Date_U.times_ss turns it into the
        // displayed text.
        holder.time.setText(Date_U.times_ss(creamList.get(i).getTimesTamp()));
        holder.content.setText(creamList.get(i).getSpeakerTitle());
        Log.d("图片地址", "getView: " + creamList.get(i).getAnswerURL());
        ImageLoaderUtil.getInstance().displayImg(holder.imghead,
                creamList.get(i).getAnswerURL(), options);

        //头像点击事件
        holder.imghead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnalystDetailActivity.class);
                // trim() removes surrounding whitespace from the name before it is sent; a null
                // speaker throws NullPointerException here.
                intent.putExtra("name", creamList.get(i).getSpeaker().trim());
                Log.d("第几条", "onClick: " + creamList.get(i).getSpeaker());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * One holder per inflated row, reached through the view's tag.
     */
    class ViewHolder {
        CircleImageView imghead;
        TextView name;
        TextView time;
        TextView zhiwei;
        AlignTextView content;
    }
}
