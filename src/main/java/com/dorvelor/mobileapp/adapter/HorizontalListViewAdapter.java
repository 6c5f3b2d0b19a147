/*
 * Supplies one row per LiveBean for a list-style widget, inflating item_listview and filling its
 * image, name and time from the bean at that position. The child views are found once per inflated
 * row and kept in a ViewHolder stored as the view's tag, so recycled rows reuse them. Before
 * binding, getView rebuilds the layout params of the image and the relative layout so the margins
 * depend on whether the row is the first, the last or one in between. Images load through
 * ImageLoaderUtil with display options held in a static field, which every constructor call
 * rebuilds.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.LiveBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter
{
	private Context context;
	// 直播间列表
	private List<LiveBean> list;
	/**
	 * An instance field rather than a local, so each getView call overwrites it; it only ever
	 * refers to the holder of the row bound most recently.
	 */
	ViewHolder holder;
	/**
	 * Static, so all instances share one options object; each new adapter replaces it with an
	 * equal one using the same stub and failure image and memory and disc caching.
	 */
	private static DisplayImageOptions options;

	private LayoutInflater inflater;

	public HorizontalListViewAdapter(Context context, List<LiveBean> list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

		options = new DisplayImageOptions.Builder() //
				.showStubImage(R.mipmap.live_zhibodating) //
				.showImageOnFail(R.mipmap.live_zhibodating) //
				.cacheInMemory(true) //
				.cacheOnDisc(true) //
				.build();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_listview, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img_Live);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.find_relative);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 依据位置（首项、末项、其他）设置边距
		 */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				holder.img.getLayoutParams());
		FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(
				holder.relativeLayout.getLayoutParams());
		// First row: image left 15dp, relative layout left 15dp and top 95dp. Last row: left 10dp
		// and right 20dp, with top 95dp on the relative layout. Other rows: left 10dp, with top
		// 95dp on the relative layout. With one item, position 0 takes the first branch, so the
		// 20dp right margin is not applied. Each dp value goes through applyDimension and is
		// truncated to int; at density 3.0, 15dp gives 45 px.
		if (position == 0)
		{
			lp.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 15, context
									.getResources().getDisplayMetrics()), 0, 0,
					0);
			lpr.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 15, context
									.getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 95, context
									.getResources().getDisplayMetrics()), 0, 0);
		} else if (position == list.size() - 1)
		{
			lp.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10, context
									.getResources().getDisplayMetrics()),
					0,
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 20, context
									.getResources().getDisplayMetrics()), 0);
			lpr.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10, context
									.getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 95, context
									.getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 20, context
									.getResources().getDisplayMetrics()), 0);
		} else
		{
			lp.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10, context
									.getResources().getDisplayMetrics()), 0, 0,
					0);
			lpr.setMargins(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10, context
									.getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 95, context
									.getResources().getDisplayMetrics()), 0, 0);

		}
		holder.img.setLayoutParams(lp);
		holder.relativeLayout.setLayoutParams(lpr);

		// URL, name and time all come from the same bean at this position, read after the margins
		// are set.
		ImageLoaderUtil.getInstance().displayImg(holder.img,
				list.get(position).getLiveRoomImgURL(), options);
		holder.text_name.setText(list.get(position).getLiveRoomName());
		holder.text_time.setText(list.get(position).getLiveDatetime());

		return convertView;
	}

	/**
	 * Holds the four child views looked up once when a row is inflated, so that binding a recycled
	 * row skips findViewById.
	 */
	class ViewHolder
	{
		ImageView img;
		TextView text_name;
		TextView text_time;
		RelativeLayout relativeLayout;
	}

}
