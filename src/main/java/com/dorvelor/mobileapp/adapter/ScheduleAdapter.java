/*
 * Gives each row of a list of strings an alternating background, grey at even positions and white
 * at odd ones. The last row gets a separate bottom drawable in place of the plain colour. The
 * ViewHolder caches the row layout and its text views, so recycled rows skip the id lookups.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

    List<String> list_str ;
    Context context;
    LayoutInflater from;

    public ScheduleAdapter(List<String> list_str, Context context) {
        this.list_str = list_str;
        this.context = context;
        from=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int position) {
        return list_str.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder VH;
        // The holder is built only for a new row; recycled rows reuse the one in their tag. That
        // is why every branch below sets a background.
        if (convertView==null){
            convertView=from.inflate(R.layout.schedule_item,null);
            VH=new ViewHolder(convertView);
            convertView.setTag(VH);
        }else {
            VH= (ViewHolder) convertView.getTag();
        }
        // Parity picks the colour and the last position picks the bottom variant. With five items,
        // position 4 is even and last and gets schedule_gray_bottom; with four items, position 3
        // is odd and last and gets schedule_bottom.
        if (position%2==0) {
            if (position==list_str.size()-1) {
                VH.layout.setBackground(context.getResources().getDrawable(R.drawable.schedule_gray_bottom));
            }else{
                VH.layout.setBackground(context.getResources().getDrawable(R.color.color_gray));
            }
        } else {
            if (position==list_str.size()-1) {
                VH.layout.setBackground(context.getResources().getDrawable(R.drawable.schedule_bottom));
            }else{
                VH.layout.setBackground(context.getResources().getDrawable(R.color.white));
            }
        }
        return convertView;
    }
    class ViewHolder{
        LinearLayout layout;
        TextView text_time, text_title,text_context;
        public ViewHolder(View view){
            layout = (LinearLayout) view.findViewById(R.id.layout);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_title = (TextView) view.findViewById(R.id.text_title);
            text_context = (TextView) view.findViewById(R.id.text_context);

        }
    }
}
