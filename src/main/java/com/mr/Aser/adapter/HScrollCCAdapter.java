/*
 * Binds MopisitionT records into rows built from a layout id chosen by the caller, adding a
 * computed latest price and profit or loss. For each row, getView looks up the name and unit in
 * the app's quotation list by the record's coi and looks up the quote in gList by that same raw
 * coi. A buy is priced at the quote's sell price and a sell at its buy price. The latest price and
 * profit are shown only while SimulateTraderSimpleActivity.sysState is in the shared offTradeList;
 * otherwise both read "0.00". The profit's sign sets the row's text color.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.Quotation;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class HScrollCCAdapter extends BaseAdapter {

	/**
	 * unit is static and shared by all instances. A row with no matching commodity uses a unit of
	 * 0.
	 */
	public static float unit=0.0f;// 交易单位
	/**
	 * Static and shared across instances: each constructor appends "4", "5" and "6" again, so the
	 * list gains duplicates, which contains still handles.
	 */
	private static ArrayList<String> offTradeList = new ArrayList<String>();
	private Context 		mContext;
	private LayoutInflater 	mInflater;
	private int 		 	res;
	private AserApp aserApp;
	private ArrayList<Product> products;
	private List<Commodity> comms;// 商品信息
	private List<Quotation> gList ;// 持仓最新价

	List<MopisitionT> 		mList;

	public HScrollCCAdapter(int res, Context context,List<MopisitionT> list,List<Quotation> mchoiceList) {
		this.res = res;
		mContext 		  = context;
		mInflater 		  = LayoutInflater.from(context);
		mList 			  = list;
		aserApp = AserApp.getInstance(mContext);
		products= aserApp.getProducts();
		comms= aserApp.getQuotations();
		gList = mchoiceList;
		// 处于这些系统状态时显示最新价和盈亏
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
	}

	/**
	 * Fields, not locals: if no quote matches a row, nowPrice is 0 for that row.
	 */
	private float ccPrice=0.0f,nowPrice=0.0f,yingkui=0.0f;
	private int count = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			synchronized (mContext) {
				convertView = mInflater.inflate(res,null);
				holder 		= new ViewHolder();
				
				holder.rl_info=(RelativeLayout) convertView.findViewById(
						CPResourceUtil.getId(mContext, "rl_info"));
				holder.txt1 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data1"));
				holder.txt2 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data2"));
				holder.txt4 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data4"));
				holder.txt5 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data5"));
				holder.txt52    = (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data52"));
				holder.txt6 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data6"));
				holder.txt7 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data7"));
				holder.txt9 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data9"));
				holder.txt10 	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data10"));
				holder.txt11	= (TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_title"));

				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With no records the recycled or new row is returned without binding.
		if(mList!=null&&mList.size()>0){
			MopisitionT mp = mList.get(position);
			String code = mp.getCoi();//商品code
			String mCode = AserUtil.setSwitch(mp.getCoi(), products);
			String name = code;
			unit = 0.0f;
			//根据商品code找name
			if(comms!=null&&comms.size()>0){
				for(int i=0;i<comms.size();i++){
					String c = comms.get(i).getCodeId();
					if(code==c||code.equals(c))
					{
						name = comms.get(i).getCodeName();
						 unit = Float.valueOf(comms.get(i).getCts());
						break;
					}
				}
			}
			
			Quotation gp = null;
			nowPrice = 0.0f;
			if(gList!=null&&gList.size()>0){
				//遍历查找出对应的币种的最新价
				for(int j=0;j<gList.size();j++){
					String c = gList.get(j).getCode();
					// Matched by the raw coi; mCode is used only in the row tag below.
					if(code==c||code.equals(c)){
						gp = gList.get(j);
						nowPrice = Float.valueOf(gList.get(j).getLast());
						break;
					}
				 }
			}
			
			holder.txt11.setText(name);
           
			//持仓均价hp
			String hp = mp.getHp();
			// A blank or null hp is treated as "0" so Float.valueOf does not throw.
			if(hp==null||hp.trim().equals("")){
				hp = "0";
			}
			ccPrice = Float.valueOf(hp);
			// cqty has no such guard: null or non-numeric text throws NumberFormatException out of
			// getView.
			count = Integer.parseInt(mp.getCqty());
			//买卖标志 1买
			String mTy = mp.getTy();
			int tyy = Integer.valueOf(mTy);
			if(tyy==1){
				//买入
				holder.txt1.setText("买入");
				// Buy example: held price 100, quote sell price 103, quantity 2, unit 10 gives
				// (103-100)*2*10 = 60. If no quote matched, nowPrice stays 0 and the result is
				// (0-100)*2*10 = -2000.
				if(gp!=null){//买入 用卖的价格算
					nowPrice = Float.valueOf(gp.getSell());
				}
				yingkui = (nowPrice-ccPrice)*count*unit;
			}else{
				//卖出
				if(gp!=null){
					// Sell example: quote buy price 98, held price 100, quantity 2, unit 10 gives
					// (100-98)*2*10 = 40.
					nowPrice = Float.valueOf(gp.getBuy());
				}
				holder.txt1.setText("卖出");
				yingkui = (ccPrice-nowPrice)*count*unit;
			}
			
			//持仓数量
			holder.txt2.setText(mp.getCqty());
				
			//保证金率
			String smr1 = mp.getPr();
			// A blank value becomes "0" before formatting, as with hp above and the stop values
			// below.
			if(smr1==null||smr1.trim().equals("")){
				smr1 = "0";
			}
			String spr = AserUtil.dToString(Float.valueOf(smr1));
			holder.txt4.setText(spr);
			
			//参考成本
			String scp = AserUtil.dToString(ccPrice);
			holder.txt52.setText(scp);
			
			//最新价
			String spp = AserUtil.dToString(nowPrice);
			//持仓盈亏
			String syk = AserUtil.dToString(yingkui);
			//只有处于列表中的系统状态时才显示最新价和盈亏，否则显示0.00
			if(offTradeList.contains(SimulateTraderSimpleActivity.sysState)){
				holder.txt5.setText(spp);
				holder.txt6.setText(syk);
			}else{
				holder.txt6.setText("0.00");
				holder.txt5.setText("0.00");
			}
	        //保证金
			String smr = mp.getMar();
			if(smr!=null&&smr.trim().equals("")){
			}
			
			//止盈
			String sp1 = mp.getStopprofit();
			if(sp1==null||sp1.trim().equals("")){
				sp1 = "0";
			}
			
			String spro = AserUtil.dToString(Float.valueOf(sp1));
			holder.txt7.setText(spro);
		
				
			//止损
			String sl1 = mp.getStoploss();
			if(sl1==null||sl1.trim().equals("")){
				sl1 = "0";
			}			
			String sloss = AserUtil.dToString(Float.valueOf(sl1));
			holder.txt9.setText(sloss);
			
			//定单号
			holder.txt10.setText(mp.getOrt());
			
			// The tag joins the position, "m" and mCode, so position 2 with mCode "X" gives "2mX".
			holder.rl_info.setTag(position+"m"+mCode);
			
			int color=Color.parseColor("#000000");
			// A positive profit gives red; a zero or negative one uses the "tgreen" color
			// resource. The title txt11 keeps its layout color.
			if(yingkui>0){
				color=Color.parseColor("#d80909");
			}else{
				color=mContext.getResources().getColor(CPResourceUtil.getColorId(mContext, "tgreen"));
			}
			holder.txt1.setTextColor(color);
			holder.txt2.setTextColor(color);
			holder.txt4.setTextColor(color);
			holder.txt5.setTextColor(color);
			holder.txt52.setTextColor(color);
			holder.txt6.setTextColor(color);
			holder.txt7.setTextColor(color);
			holder.txt9.setTextColor(color);
			holder.txt10.setTextColor(color);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mList!=null&&mList.size()>0 ?mList.size(): 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the record itself, unlike getItemId, which returns the position; a null mList
		// throws NullPointerException here.
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class ViewHolder {
		
		RelativeLayout rl_info;
		TextView txt1;
		TextView txt2;
		TextView txt4;
		TextView txt5;
		TextView txt52;		
		TextView txt6;
		TextView txt7;	
		TextView txt9;	
		TextView txt10;
		TextView txt11;
		
	}
}
