/*
 * Lists scheduled courses, each row showing the name, teacher, time range and a reminder button.
 * The button's image comes from comparing the course's weekday with the adapter's current day, and
 * on the same day from comparing the current time with the course's open and close times. A click
 * is passed to the registered Adaptercallback with the row position, but only for courses that
 * have not started yet. The callback must be set through setAdaptercallback before such a click,
 * because onClick uses it without a null check.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.CalendarScheduleBean;
import com.dorvelor.mobileapp.utils.TimeUtils;

import java.util.List;

public class CalendarScheduleListAdapter extends BaseAdapter {
	private static final String TAG = "CalendarScheduleListAdapter";

	private Context context;
	/**
	 * currday is compared with getWeek() minus 1, so it uses the same 0-based day index.
	 */
	private int currday = 0;
	private Adaptercallback adaptercallback;
	private List<CalendarScheduleBean> list;

	public CalendarScheduleListAdapter(Context context, List<CalendarScheduleBean> list, int currday) {
		this.context = context;
		this.list = list;
		this.currday = currday;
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
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_calendarschedule_listview, null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.list_calendarschedule_title);
			holder.speaker = (TextView) view.findViewById(R.id.list_calendarschedule_speaker);
			holder.time = (TextView) view.findViewById(R.id.list_calendarschedule_time);
			holder.btn_warn = (ImageButton) view.findViewById(R.id.list_calendarschedule_warn);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText(list.get(position).getName());
		holder.speaker.setText(list.get(position).getTeacher());
		holder.time.setText(list.get(position).getOpenTime() + "-" + list.get(position).getCloseTime());
		// 按课程星期与当天的先后设置提醒按钮状态
		if (list.get(position).getWeek() - 1 < currday) {
			holder.btn_warn.setBackgroundResource(R.mipmap.disable_complete);
		} else if (list.get(position).getWeek() - 1 == currday) {
			// The current time goes through the same getStringToTimeTwo parse as the open and
			// close times, so the values compared below are on the same scale.
			long getStringToTimeTwo1 = TimeUtils
					.getStringToTimeTwo(TimeUtils.getTimeToStringNine(System.currentTimeMillis()));
			long getStringToTimeTwo2 = TimeUtils.getStringToTimeTwo(list.get(position).getOpenTime());
			if (getStringToTimeTwo1 < getStringToTimeTwo2) {
				// A non-empty isenter value means a reminder is already set, so the cancel image
				// is shown instead of the remind-me image.
				if (list.get(position).getIsenter() != null && !list.get(position).getIsenter().equals("")) {
					holder.btn_warn.setBackgroundResource(R.mipmap.click_cancel_reminder);
				} else {
					holder.btn_warn.setBackgroundResource(R.mipmap.normal_remind_me);
				}
			} else if (getStringToTimeTwo1 >= getStringToTimeTwo2 && getStringToTimeTwo1 <= TimeUtils
					.getStringToTimeTwo(list.get(position).getCloseTime())) {
				holder.btn_warn.setBackgroundResource(R.mipmap.disable_ongoing);
			} else {
				holder.btn_warn.setBackgroundResource(R.mipmap.disable_complete);
			}
		} else if (list.get(position).getWeek() - 1 > currday) {
			if (list.get(position).getIsenter() != null && !list.get(position).getIsenter().equals("")) {
				holder.btn_warn.setBackgroundResource(R.mipmap.click_cancel_reminder);
			} else {
				holder.btn_warn.setBackgroundResource(R.mipmap.normal_remind_me);
			}
		}
		// The listener is rebound on every call, so a recycled row's button acts on the position
		// it now shows.
		holder.btn_warn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only future days, or today before the open time, reach the callback. Clicks on
				// past or started courses do nothing.
				if (list.get(position).getWeek() - 1 > currday) {
					adaptercallback.setEnter(position);
				} else if (list.get(position).getWeek() - 1 == currday) {
					long getStringToTimeTwo1 = TimeUtils
							.getStringToTimeTwo(TimeUtils.getTimeToStringNine(System.currentTimeMillis()));
					long getStringToTimeTwo2 = TimeUtils.getStringToTimeTwo(list.get(position).getOpenTime());
					if (getStringToTimeTwo1 < getStringToTimeTwo2) {
						adaptercallback.setEnter(position);
					}
				}

			}
		});
		return view;
	}

	class ViewHolder {
		TextView title;
		TextView speaker;
		TextView time;
		ImageButton btn_warn;
	}

	public interface Adaptercallback {
		void setEnter(int position);
	}

	public void setAdaptercallback(Adaptercallback adaptercallback) {
		this.adaptercallback = adaptercallback;
	}
}
