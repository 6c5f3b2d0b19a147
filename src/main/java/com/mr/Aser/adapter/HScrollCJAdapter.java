/*
 * Binds a list of TradeQuery records to rows inflated from the layout id passed in, showing each
 * record's commodity name, number, quantity, price, fee and profit or loss. The commodity name
 * comes from AserUtil.getNameByCode over the quotation list that the constructor reads from
 * AserApp. getView stores each row's position in the tag of its rl_info view. The ClickListener
 * field reads that tag back from a clicked view to choose the record it sends to HistoryDetail as
 * the "Obj" extra.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.HistoryDetail;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.util.List;

public class HScrollCJAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private int res;
	/**
	 * Read directly by getView, getCount, getItem and the click listener, so the view only shows
	 * changes to it after notifyDataSetChanged.
	 */
	public List<TradeQuery> mList;
	public List<CatalogInfo> clist;
	private AserApp aserApp;
	private List<Commodity> comms;

	public HScrollCJAdapter(int res, Context c, List<TradeQuery> list) {
		this.res = res;
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		aserApp = AserApp.getInstance(mContext);
		// Taken once here and passed to AserUtil.getNameByCode for every row, which turns each
		// record's coi code into a display name.
		comms = aserApp.getQuotations();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The findViewById lookups run only when a row is first inflated; recycled rows get the
		// same ViewHolder back from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(res, null);
			holder = new ViewHolder();
			// View ids are resolved by name at run time through CPResourceUtil rather than through
			// generated R constants.
			holder.tv_name = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_name"));
			holder.tv_order = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_orderNo"));
			holder.tv_price = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_price"));
			holder.tv_sxf = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_sxf"));
			holder.tv_count = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_count"));
			holder.tv_yk = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_yk"));
			holder.ll_info = (RelativeLayout) convertView.findViewById(CPResourceUtil.getId(mContext, "rl_info"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TradeQuery mp = mList.get(position);
		String code = mp.getCoi();
		String name = AserUtil.getNameByCode(comms, code);
		holder.tv_name.setText(name);
		holder.tv_order.setText(mp.getTrn());
		holder.tv_count.setText(mp.getQty());
		// pr and liqpl are numeric strings parsed with Float.valueOf, so a null or non-numeric
		// value throws here and the row is not drawn.
		String spr = AserUtil.dToString(Float.valueOf(mp.getPr()));
		holder.tv_price.setText(spr);
		String sl = AserUtil.dToString(Float.valueOf(mp.getLiqpl()));
		holder.tv_yk.setText(sl);
		Double sxf = Double.valueOf(mp.getComm());
		String ssxf;
		// The sign of the fee is flipped for display: comm "-2.5" shows the dToString2 text of 2.5
		// with no sign, while "2.5" shows "-" in front of the dToString text of 2.5.
		if (sxf <0) {
			ssxf = AserUtil.dToString2(Math.abs(sxf));
			holder.tv_sxf.setText(ssxf);
		} else if (sxf>0){
			ssxf = AserUtil.dToString(Float.valueOf(mp.getComm()));
			holder.tv_sxf.setText("-"+ssxf);
		} else if(sxf == 0.0){
			ssxf = AserUtil.dToString2(sxf);
			holder.tv_sxf.setText(ssxf);
		}
		// Set on every bind, not only on inflate, so a recycled row always carries the position it
		// now shows.
		holder.ll_info.setTag(Integer.valueOf(position));
		
		// The row colour follows the sign of liqpl: above zero gives red "#d80909", below zero
		// gives the "tgreen" colour resource, and exactly zero keeps black.
		float  yk= Float.valueOf(mp.getLiqpl());
		int color1 = Color.parseColor("#000000");
		if(yk>0){
			color1 = Color.parseColor("#d80909");
		}else if(yk<0){
			color1 = mContext.getResources().getColor(CPResourceUtil.getColorId(mContext, "tgreen"));
		}
		// The name column is left out and keeps the colour from the layout.
		holder.tv_order.setTextColor(color1);
		holder.tv_price.setTextColor(color1);
		holder.tv_sxf.setTextColor(color1);
		holder.tv_count.setTextColor(color1);
		holder.tv_yk.setTextColor(color1);
		
		
		
		return convertView;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows.
		return (mList != null&&(mList.size()>0)) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	// Opens the trade detail for the row whose position is stored in the clicked view's tag
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag may carry an "m" suffix, which is cut off before parsing; for example
			// "1003m" becomes 1003, and when AserUtil.sizeOfInt reports 4 for it, 1000 is taken
			// off, giving index 3.
			String t = v.getTag().toString();
			int e = t.indexOf("m");
			if (e != -1) {
				 t = t.substring(0, e);
				 Log.i("minfo", "t =" + t);
			}
			int tag = Integer.valueOf(t);
			int num=AserUtil.sizeOfInt(tag);
			
			if(num==4){
				tag-=1000;
			}
			Intent it = new Intent(mContext, HistoryDetail.class);
			// The parsed index must be inside mList, or get throws IndexOutOfBoundsException.
			it.putExtra("Obj", mList.get(tag));
			mContext.startActivity(it);
		}
	};
	
	class ViewHolder {
		public TextView tv_name;// 名称
		public TextView tv_order;// 委托单号
		public TextView tv_count;// 数量
		public TextView tv_price;// 委托价格
		public TextView tv_sxf;// 手续费
		public TextView tv_yk;// 盈亏
		public RelativeLayout ll_info;
	}
}
