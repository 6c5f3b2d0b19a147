/*
 * Binds feed entries to item_feed rows showing the caller's name, a formatted time, a description
 * and a round avatar loaded through ImageLoaderUtil. The holder is filled inline when a row is
 * inflated and read back from the view tag afterwards. A non-null timestamp must parse as an int,
 * or Integer.parseInt throws NumberFormatException.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.TextLiveFeedBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.Timeshift;
import com.dorvelor.mobileapp.view.AlignTextView;
import com.dorvelor.mobileapp.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * The list, context and inflater belong to each adapter instance.
 */
public class FeedAdapter extends BaseAdapter {
   public  ArrayList<TextLiveFeedBean> list_textfeed;
   public  Context context;
   public  LayoutInflater from;
    /**
     * Static, so each construction replaces the options for all instances. touxiang is shown while
     * loading and on failure, with memory and disc caching.
     */
    private static DisplayImageOptions options;

    public FeedAdapter(Context context, ArrayList<TextLiveFeedBean> list_textfeed) {
        this.context = context;
        this.list_textfeed = list_textfeed;
        from = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder().
                showStubImage(R.mipmap.touxiang)
                .showImageOnFail(R.mipmap.touxiang)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        // Logs the list size on every call.
        Log.d("feedAdapter", "getItem: "+list_textfeed.size());
        return list_textfeed.size();
    }

    @Override
    public Object getItem(int i) {
        return list_textfeed.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder VH;
        if (view == null) {
            view = from.inflate(R.layout.item_feed, null);
            // Only imghead, name, time and content are assigned; zhiwei and hint stay null.
            VH = new ViewHolder();

            VH.imghead = (CircleImageView) view.findViewById(R.id.img);
            VH.name = (TextView) view.findViewById(R.id.text_name);
            VH.time = (TextView) view.findViewById(R.id.text_time);
            VH.content = (AlignTextView) view.findViewById(R.id.text_context);
            view.setTag(VH);
        } else {
            VH = (ViewHolder) view.getTag();
        }
        VH.name.setText(list_textfeed.get(i).getCall_Username());
        // When the timestamp is null, the time text is cleared.
        if (list_textfeed.get(i).getTimestamp() != null)
            VH.time.setText(Timeshift.setShift(Integer.parseInt(list_textfeed.get(i).getTimestamp())));
        else
            VH.time.setText("");
        VH.content.setText(list_textfeed.get(i).getCall_Description());

        // The avatar URL comes from getAnswerURL, and the shared options supply the placeholder
        // and caching.
        ImageLoaderUtil.getInstance().displayImg(VH.imghead,list_textfeed.get(i).getAnswerURL(),options);
        return view;
    }
    /**
     * Holds the row's child views and is stored in the view tag.
     */
    class ViewHolder {
        CircleImageView imghead;
        TextView name, zhiwei, time, hint;
        AlignTextView content;
    }

}
