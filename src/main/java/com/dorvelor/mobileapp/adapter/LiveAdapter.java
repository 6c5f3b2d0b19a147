/*
 * Renders live-room rows from list_liveroom for a list of LiveBean: title, description and time, a
 * banner image whose height comes from the screen width, and two badges. The VIP badge follows
 * isVIP. The subscription badge follows isBind, and only for a signed-in user. Rows are reused
 * through a ViewHolder in the view's tag, so each bind sets both badges' visibility again rather
 * than relying on the inflated defaults.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.bean.LiveBean;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class LiveAdapter extends BaseAdapter
{
	List<LiveBean> list_str;
	LayoutInflater from;
	Context context;

	/**
	 * Static and shared, rebuilt by every constructor with live_zhibodating as the stub and
	 * failure image.
	 */
	private static DisplayImageOptions options;

	public LiveAdapter(List<LiveBean> list, Context context)
	{
		this.list_str = list;
		this.context = context;
		from = LayoutInflater.from(context);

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
		return list_str.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list_str.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		TextView tv_title;

		TextView textView_desc;

		TextView time;

		RoundedImageView img_vedio;
		ImageView img_Subscript;
		ImageView img_vip;

		/**
		 * Finds all six child views once, when the row is first inflated.
		 */
		public ViewHolder(View convertView)
		{
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			textView_desc = (TextView) convertView.findViewById(R.id.textView_description);
			time=(TextView)convertView.findViewById(R.id.time);
			img_vedio = (RoundedImageView) convertView.findViewById(R.id.img_vedio);

			img_Subscript = (ImageView) convertView.findViewById(R.id.img_Subscript);
			img_vip = (ImageView) convertView.findViewById(R.id.img_vip);

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder VH;
		if (convertView == null)
		{
			convertView = from.inflate(R.layout.list_liveroom, null);
			VH = new ViewHolder(convertView);
			convertView.setTag(VH);

		} else
		{
			VH = (ViewHolder) convertView.getTag();

		}
		// 设置数据
		VH.tv_title.setText(list_str.get(position).getLiveRoomName());
		VH.textView_desc.setText(list_str.get(position).getLiveDescription());
		VH.time.setText(list_str.get(position).getLiveDatetime());
		// The cast requires img_vedio's parent to be a LinearLayout. The view's own params are
		// changed in place and then set again, which triggers a new layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) VH.img_vedio
				.getLayoutParams();
		// Two fifths of the screen width less 60 px, using integer arithmetic: a 1080 px screen
		// gives (1080-60)*2/5 = 408.
		params.height = (App.getScreenWidth() - 60) * 2 / 5;
		VH.img_vedio.setLayoutParams(params);
		ImageLoaderUtil.getInstance().displayImg(VH.img_vedio,
				list_str.get(position).getLiveRoomImgURL_B(), options);
		Log.w("LiveAdapter","imgUrl="+list_str.get(position).getLiveRoomImgURL_B());
		// Only the values 1 and 0 are handled; any other isVIP value leaves the badge as the
		// recycled row had it.
		if(list_str.get(position).getIsVIP()==1){
			VH.img_vip.setVisibility(View.VISIBLE);
		}else if (list_str.get(position).getIsVIP()==0){
			VH.img_vip.setVisibility(View.GONE);
		}

		// The badge shows only when a user is signed in and isBind is 1. Every other case hides
		// it, so a recycled row never carries the badge over.
		if (UserManager.getInstance().isLogin()){
			if (list_str.get(position).getIsBind()==1){
				VH.img_Subscript.setVisibility(View.VISIBLE);
			}else {
				VH.img_Subscript.setVisibility(View.GONE);
			}
		} else {
			VH.img_Subscript.setVisibility(View.GONE);
		}

		return convertView;
	}
}
