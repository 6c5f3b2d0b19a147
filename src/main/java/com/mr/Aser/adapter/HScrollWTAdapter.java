/*
 * Binds a list of OrderQueryWT order records to rows inflated from the layout id passed in,
 * showing commodity name, order number, buy or sell direction, quantity, price and order type.
 * Commodity names come from AserUtil.getNameByCode over the quotation list read from AserApp in
 * the constructor. getView stores each row's position in the tag of its rl_info view. The
 * ClickListener field reads that tag back from a clicked view and starts OrderDetail with the
 * matching record as "Obj" and the index as "tag".
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.OrderDetail;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.util.List;

public class HScrollWTAdapter extends BaseAdapter {
	private static final int NODATA = 0;
	private static final int GETSUBDATA = 1;
	private Context mContext;
	private LayoutInflater mInflater;
	private int res;
	/**
	 * Read directly by getView, getCount, getItem and the click listener, so the view only shows
	 * changes to it after notifyDataSetChanged.
	 */
	public List<OrderQueryWT> mList;
	public List<CatalogInfo> clist;
	private AserApp aserApp;
	private List<Commodity> comms;

	public HScrollWTAdapter(int res, Context c, List<OrderQueryWT> list, List<CatalogInfo> list2) {
		this.res = res;
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		clist = list2;
		aserApp = AserApp.getInstance(mContext);
		comms = aserApp.getQuotations();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Holds the Context's monitor while the row is inflated and its child views are looked
			// up, once per new row.
			synchronized(mContext){
				convertView = mInflater.inflate(res, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_name"));
				holder.tv_orderNo = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_orderNo"));
				holder.tv_direct = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_direct"));
				holder.tv_count = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_count"));
				holder.tv_price = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_price"));
				holder.tv_type = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_type"));
				holder.ll_info = (RelativeLayout) convertView.findViewById(CPResourceUtil.getId(mContext, "rl_info"));
				holder.ll_info.setTag(Integer.valueOf(position));
			convertView.setTag(holder);
				
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Binding is skipped for a null or empty list, although getCount already returns 0 in that
		// case.
		if (mList != null && mList.size() > 0) {
			OrderQueryWT mp = mList.get(position);
			String code = mp.getCoi();
			String name = AserUtil.getNameByCode(comms, code);
			holder.tv_name.setText(name);
			// type "1" shows the buy label and "2" the sell label; a null type stays 0, so the
			// label is cleared, and a non-numeric type throws NumberFormatException.
			int driection  =0;
			if(mp.getType()!=null){
				driection = Integer.valueOf(mp.getType());
			}
			holder.tv_orderNo.setText(mp.getOrderNo());
			if(driection==1){
				holder.tv_direct.setText("买入");
			}else if(driection==2){
				holder.tv_direct.setText("卖出");
			}else{
				holder.tv_direct.setText("");
			}
			holder.tv_count.setText(mp.getQty());
			// pri is parsed with Float.valueOf and formatted by AserUtil.dToString, so it must be
			// a numeric string.
			String spri = AserUtil.dToString(Float.valueOf(mp.getPri()));
			holder.tv_price.setText(spri);
			String sef = mp.getSef();
			// For sef "1" and "2" the type text is set; for any other value it is left as is, so a
			// recycled row keeps its previous text.
			if(sef.equals("1")){
				holder.tv_type.setText("摘牌");
			}else if(sef.equals("2")){
				holder.tv_type.setText("转让");
			}
			
			// Reset on every bind so a recycled row carries its current position; the tag set at
			// inflate time is overwritten here.
			holder.ll_info.setTag(Integer.valueOf(position));
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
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
	
	protected View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An "m" suffix on the tag is cut off before parsing; for example "1002m" gives 1002,
			// and when AserUtil.sizeOfInt reports 4, 1000 is taken off, giving index 2.
			String t = v.getTag().toString();
			int e = t.indexOf("m");
			if (e != -1) {
				 t = t.substring(0, e);
			}
			int tag = Integer.valueOf(t);
			int num=AserUtil.sizeOfInt(tag);
			
			if(num==4){
				tag-=1000;
			}
			Intent it = new Intent(mContext, OrderDetail.class);
			it.putExtra("Obj", mList.get(tag));
			// The index is passed as well as the record, so OrderDetail receives the list
			// position.
			it.putExtra("tag", tag);
			mContext.startActivity(it);
		}
	};
	
	class ViewHolder {
		public TextView tv_name;// 名称
		public TextView tv_orderNo;// 委托单号
		public TextView tv_count;// 数量
		public TextView tv_direct;
		public TextView tv_price;// 价格
		public TextView tv_type;// 类型
		public RelativeLayout ll_info;
	}
}
