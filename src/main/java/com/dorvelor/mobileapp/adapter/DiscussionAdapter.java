/*
 * Renders chat messages into list rows in reverse order, so position 0 shows the last element of
 * the list. getView picks a role icon from a four-character tag at the start of each message. It
 * then builds "sender ：text" with the tags and every 【…】 segment removed, and renders that as
 * HTML. imageGetter turns each image source into a bundled drawable and counts successes in num;
 * getView resets num for each row and reads it afterwards to set the icon's top margin.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.NewsBean;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.ReflectUtil;

import java.util.List;

public class DiscussionAdapter extends BaseAdapter {
    List<NewsBean> list;
    Context context;
    LayoutInflater from;
    Long Time;
    int num = 0;

    /**
     * Maps an HTML image source to a bundled drawable by dropping the first 20 and last 4
     * characters of the source and appending the rest to "vedioface" to form a resource name. Any
     * exception returns null and leaves num unchanged, including a source shorter than 24
     * characters or a failed lookup.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d = null;
            try {
                String str = "vedioface" + source.substring(20, source.length() - 4);
                int face = ReflectUtil.getDrawableId(context, str);

                int id = face;
                d = context.getApplicationContext().getResources().getDrawable(id);
                d.setState(new int[]{id});
                DensityUtil.dip2px(context,5);

                // Keeps the aspect ratio while scaling to two thirds of a 25dp height. For
                // example, if dip2px returns 75, the height is 75/3*2 = 50, and a drawable twice
                // as wide as tall gets width (int)(75*2/3*2) = 100.
                float f = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
                int hight = DensityUtil.dip2px(context,25);
                d.setBounds(0, 0, (int)(hight*f/3*2), hight/3*2);

                num++;
            } catch (Exception e) {
            }
            return d;
        }
    };

    public DiscussionAdapter(List<NewsBean> list, Context context, Long Time) {
        this.list = list;
        this.context = context;
        this.Time = Time;
        from = LayoutInflater.from(context);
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
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
        final ViewHolder VH;
        if (convertView == null) {
            convertView = from.inflate(R.layout.discussion_fragment, null);
            VH = new ViewHolder(convertView);
            convertView.setTag(VH);
        } else {
            VH = (ViewHolder) convertView.getTag();
        }
        // Must be reset before Html.fromHtml runs below, because imageGetter increments it once
        // per resolved image of this row.
        num = 0;
        // Row i shows element size-(i+1), so with 3 messages position 0 binds index 2. Texts
        // shorter than 4 characters, or without one of the three tags, get the administration
        // icon.
        if (list.get(list.size() - (i + 1)).getText().length() >= 4) {
            try {
                if (list.get(list.size() - (i + 1)).getText().substring(0, 4).equals("[yk]")) {
                    VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_tourist));
                } else if (list.get(list.size() - (i + 1)).getText().substring(0, 4).equals("[hy]")) {
                    VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_member));
                } else if (list.get(list.size() - (i + 1)).getText().substring(0, 4).equals("[vp]")) {
                    VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_vip));
                } else {
                    VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_administration));
                }
            } catch (Exception e) {
                VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_administration));
            }
        } else {
            VH.img.setBackground(context.getResources().getDrawable(R.mipmap.role_administration));
        }
        // replace removes every occurrence of the three tags, not only the leading one.
        String text = list.get(list.size() - (i + 1)).getSenderName() + " ：" + list.get(list.size() - (i + 1)).getText().replace("[yk]", "").replace("[hy]", "").replace("[vp]", "");
        int i1 = text.indexOf("【");
        int i2 = text.indexOf("】");
        // 去掉所有【...】段落
        do {
            i1 = text.indexOf("【");
            i2 = text.indexOf("】", i1);
            if (i1 != -1 && i2 != -1) {
                // replace drops every copy of the matched segment, so "Li ：【x】hi" becomes "Li
                // ：hi". A 【 without a later 】 ends the loop and stays in the text.
                text = text.replace(text.substring(i1, i2 + 1), "");
            }
        } while (i1 != -1 && i2 != -1);

        Spannable span1 = new SpannableString(Html.fromHtml(text, imageGetter, null));

        // Colors the sender name plus one following character, counted from the start of the
        // rendered text.
        span1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bgColor_black)), 0, list.get(list.size() - (i + 1)).getSenderName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        VH.text_context.setText(span1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) VH.img.getLayoutParams();
        int one = 0;
        // Rows with no resolved images get a 3dp top margin on the icon; rows with at least one
        // get 5dp.
        if (num == 0) {
            one = DensityUtil.dip2px(context, 3);
        } else {
            one = DensityUtil.dip2px(context, 5);
        }
        int two = DensityUtil.dip2px(context, 10);
        int three = DensityUtil.dip2px(context, 10);
        layoutParams.setMargins(two, one, three, 0);
        VH.img.setLayoutParams(layoutParams);
        return convertView;
    }

    class ViewHolder {


        ImageView img;
        TextView text_context;
        TextView text_name;
        TextView text_time;
        View views;

        /**
         * Only img and text_context are looked up; the other fields stay null.
         */
        public ViewHolder(View convertView) {

            img = (ImageView) convertView.findViewById(R.id.img);
            text_context = (TextView) convertView.findViewById(R.id.text_context);
        }
    }

    /**
     * Removes every tag whose name does not begin with br or img, then trims the result. For
     * example, "<p>Hi<br/></p>" becomes "Hi<br/>".
     */
    public String filterHtml(String str) {
        return str.replaceAll("<(?!br|img)[^>]+>", "").trim();
    }


}
