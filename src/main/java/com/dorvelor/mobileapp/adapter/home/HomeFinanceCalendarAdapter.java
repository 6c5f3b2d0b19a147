/*
 * Renders calendar entries in rows of R.layout.list_home_calendar: a title with an optional
 * country prefix, the previous, forecast and actual values, a time button and an importance
 * rating. The actual value is coloured by comparing it with the forecast after both are filtered
 * and parsed as numbers. The entry's timestamp, compared with the current clock, picks the time
 * button's look. It also decides whether a tap reaches the Adaptercallback set through
 * setAdaptercallback, which receives the row position.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.home.FinanceCalendarBean;
import com.dorvelor.mobileapp.utils.StringUtils;
import com.dorvelor.mobileapp.utils.TimeUtils;

import java.util.List;

public class HomeFinanceCalendarAdapter extends BaseAdapter {
    private Context mContext;
    private List<FinanceCalendarBean.EntityBean> mItems;
    private LayoutInflater l;

    public HomeFinanceCalendarAdapter(Context mContext, List<FinanceCalendarBean.EntityBean> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
        l = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId for every position, so rows are identified by
        // position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = l.inflate(R.layout.list_home_calendar, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.list_home_calendar_title);
            holder.tv_pre = (TextView) convertView.findViewById(R.id.list_home_calendar_pre);
            holder.tv_expect = (TextView) convertView.findViewById(R.id.list_home_calendar_expect);
            holder.tv_now = (TextView) convertView.findViewById(R.id.list_home_calendar_now);
            holder.tv_date = (TextView) convertView.findViewById(R.id.list_home_calendar_date);
            holder.ratingBar= (RatingBar) convertView.findViewById(R.id.ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A non-empty country is wrapped in 【】 before the title, e.g. country "US" and title "CPI"
        // give "【US】CPI".
        if (mItems.get(position).getCountry() != null && !mItems.get(position).getCountry().equals("")) {
            holder.tv_title.setText("【" + mItems.get(position).getCountry() + "】" + mItems.get(position).getTitle());
        } else {
            holder.tv_title.setText(mItems.get(position).getTitle());
        }


        // Appending "" yields the value's text form, so both null and an empty value show "---".
        if (mItems.get(position).getPrevious() == null || "".equals(mItems.get(position).getPrevious() + "")) {
            holder.tv_pre.setText("---");
        } else {
            holder.tv_pre.setText(mItems.get(position).getPrevious() + "");
        }


        if (mItems.get(position).getForecast() == null || "".equals(mItems.get(position).getForecast() + "")) {
            holder.tv_expect.setText("---");
        } else {
            holder.tv_expect.setText(mItems.get(position).getForecast() + "");
        }

        // With no actual value the field shows "---" in gray; with an actual value but no forecast
        // it shows the value in gray, since there is nothing to compare against.
        if (mItems.get(position).getActual() == null || "".equals(mItems.get(position).getActual() + "")) {
            holder.tv_now.setText("---");
            holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            holder.tv_now.setText(mItems.get(position).getActual() + "");
            if (mItems.get(position).getForecast() == null || (mItems.get(position).getForecast() + "").equals("")) {
                holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                String str_actual = "";
                // Both values go through StringUtils.StringFilter before they are compared.
                str_actual = StringUtils.StringFilter(mItems.get(position).getActual() + "");
                String str_forecast = StringUtils.StringFilter(mItems.get(position).getForecast() + "");

                // The final character of each value is dropped whenever StringUtils.isLetterDigit
                // accepts it, and only the remainder is parsed.
                if (StringUtils.isLetterDigit(str_actual.substring(str_actual.length() - 1, str_actual.length()))) {
                    str_actual = str_actual.substring(0, str_actual.length() - 1);
                }
                if (StringUtils.isLetterDigit(str_forecast.substring(str_forecast.length() - 1, str_forecast.length()))) {
                    str_forecast = str_forecast.substring(0, str_forecast.length() - 1);
                }

                try {
                    double default_key = Double.parseDouble(str_actual);
                    double pre = Double.parseDouble(str_forecast);
                    // Actual above forecast is red, below is green and equal is gray; e.g. actual
                    // 3.1 against forecast 2.9 turns red.
                    if (default_key == pre) {
                        holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.gray));
                    }
                    if (default_key > pre) {
                        holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                    if (default_key < pre) {
                        holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.green));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tv_now.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            }
        }


        holder.tv_date.setText(TimeUtils.getTimeToStringEight(mItems.get(position).getTimestamp() + ""));

        // Appending "000" multiplies the timestamp by 1000 so it can be compared with the
        // millisecond clock; entries already past get the disable background with white text.
        if(System.currentTimeMillis()>Long.parseLong(mItems.get(position).getTimestamp()+"000")){
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_date.setBackgroundResource(R.mipmap.disable);
        }else if(mItems.get(position).getIsenter()!=null&&!mItems.get(position).getIsenter().equals("")){
            holder.tv_date.setBackgroundResource(R.mipmap.click);
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.tv_date.setBackgroundResource(R.mipmap.nomal);
            holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.green));
        }

        // Importance 0 maps to 1 star, 2 to 3 stars and 3 to 5 stars; any other value, 1 included,
        // shows 1 star.
        if (mItems.get(position).getImportance()==0) {
            holder.ratingBar.setRating(1);
        } else if (mItems.get(position).getImportance()==2) {
            holder.ratingBar.setRating(3);
        } else if (mItems.get(position).getImportance()==3) {
            holder.ratingBar.setRating(5);
        }else{
            holder.ratingBar.setRating(1);
        }

        // The listener is set again on every getView so that it captures this row's position.
        holder.tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the clock at tap time, so an entry that has passed since binding no
                // longer reaches the callback; adaptercallback must be set before a future entry
                // is tapped.
                if(System.currentTimeMillis()<Long.parseLong(mItems.get(position).getTimestamp()+"000")){
                    adaptercallback.setEnter(position);
                }
            }
        });

        return convertView;
    }

    public void setAdaptercallback(Adaptercallback adaptercallback) {
        this.adaptercallback = adaptercallback;
    }
    /**
     * Set by the owning screen and called only from the time view's click listener, with the
     * tapped row's position.
     */
    private Adaptercallback adaptercallback;
    public interface Adaptercallback{
        void setEnter(int id);
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_date;
        public TextView tv_pre;
        public TextView tv_expect;
        public TextView tv_now;
        public TextView tv_state;
        public RatingBar ratingBar;
    }
}
