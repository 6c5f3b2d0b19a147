package com.mr.Aser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Product;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CPResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChicangSimpleAdapter extends BaseAdapter {

	private ListView mListView;

	private int mHeight;

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Public and not copied, so getCount and getView read whatever list the caller passed in.
	 */
	public List<MopisitionT> mList;


	public ChicangSimpleAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Row height is h minus one: h of 60 gives rows 59 pixels tall. Only this constructor sets
	 * mHeight.
	 */
	public ChicangSimpleAdapter(Context c ,int h) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeight=h-1;
		
	}
	
	private AserApp aserApp;
	private ArrayList<Product> products;
	private List<Commodity> comms;
	private List<GPAndShanghaiG> gList;
	
	public ChicangSimpleAdapter(Context c, List<MopisitionT> list, AserApp aserApp,List<GPAndShanghaiG> mchoiceList) {
		this.mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		this.aserApp = aserApp;
		// Quotations and products are read from AserApp once, here, and reused for every row.
		this.comms= aserApp.getQuotations();
		this.gList = mchoiceList;
		this.products= aserApp.getProducts();
	}

	@Override
	public int getCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * These are fields, not locals. Each row resets unit and nowPrice to 0 before its lookups.
     * unit is static, so every instance shares it.
     */
    private float ccPrice=0.0f,nowPrice=0.0f,yingkui=0.0f;
	public static float unit=0.0f;
	private int count = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			convertView = mInflater
					.inflate(
							CPResourceUtil.getLayoutId(mContext, "lv_item_chicangsimple"),
							null);
			holder=new Holder();
			holder.ll_hs=(LinearLayout) convertView.findViewById(CPResourceUtil.getId(mContext, "ll_hs"));
			
			holder.app_tv_0=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_title"));
			holder.app_tv_1=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data1"));
			holder.app_tv_2=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data2"));
			holder.app_tv_3=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data3"));
			holder.app_tv_4=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data4"));
			holder.app_tv_5=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data5"));
			holder.app_tv_6=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data6"));
			holder.app_tv_7=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data7"));
			holder.app_tv_8=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data8"));
			holder.app_tv_9=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data9"));
			holder.app_tv_10=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "item_data10"));
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Fresh layout params for every row force the width to fill the parent and the height to
		// mHeight.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
		convertView.setLayoutParams(lp);

		MopisitionT mp = mList.get(position);
		
		// The raw coi is matched against comms for name and unit, while the mapped mCode is
		// matched against gList for the latest price.
		String mCode = AserUtil.setSwitch(mp.getCoi(), products);
		String code = mp.getCoi();
		String name = code;
		unit = 0.0f;
		nowPrice = 0.0f;
		
		//根据商品id找name
		if(comms!=null&&comms.size()>0){
			for(int i=0;i<comms.size();i++){
				String c = comms.get(i).getCodeId();
				// The reference check lets the same String object match without calling equals.
				if(code==c||code.equals(c))
				{
					name = comms.get(i).getCodeName();
					 // A non-numeric cts value throws NumberFormatException out of getView.
					 unit = Float.valueOf(comms.get(i).getCts());
					break;
				}
			}
		}
		
		
			if(gList!=null&&gList.size()>0){
				//遍历查找出对应的币种的最新价
				for(int j=0;j<gList.size();j++){
					String c = gList.get(j).getCode();
					if(mCode==c||mCode.equals(c)){
						 nowPrice = Float.valueOf(gList.get(j).getLast());
						 break;
					}
				 }
			}
		
		
		 
		holder.app_tv_0.setText(name);
		
		ccPrice = Float.valueOf(mp.getHp());
		
		count = Integer.parseInt(mp.getCqty());
		
		String mTy = mp.getTy();
		int tyy = Integer.valueOf(mTy);
		// Type 1 is shown as a buy, anything else as a sell. Example: held price 100, latest 105,
		// quantity 2, unit 10 gives (105-100)*2*10 = 100 for a buy and (100-105)*2*10 = -100 for a
		// sell.
		if(tyy==1){
			//买
			holder.app_tv_1.setText("买");
			yingkui = (nowPrice-ccPrice)*count*unit;
		}else{
			//卖
			holder.app_tv_1.setText("卖");
			yingkui = (ccPrice-nowPrice)*count*unit;
			
		}
		
		holder.app_tv_2.setText(mp.getStoploss());
		
		holder.app_tv_3.setText(mp.getStopprofit());
		
		// String concatenation prints the raw float, such as "100.0", without formatting.
		holder.app_tv_4.setText(yingkui+"");
		
		holder.app_tv_5.setText(mp.getPr());
		
		holder.app_tv_6.setText(mp.getOqty());
		
		holder.app_tv_7.setText(mp.getCqty());
		
		holder.app_tv_8.setText(mp.getHp()); 
		
		holder.app_tv_9.setText(mp.getMar()); 
		
		holder.app_tv_10.setText(mp.getOrt());
	
		// The tag joins mCode and the position with no separator, so mCode "X" at position 3 gives
		// "X3".
		holder.ll_hs.setTag(mCode+position);
		
		Color.parseColor("#ffffff");
		int color;
		// A positive result turns the row red; zero or a loss uses the "tgreen" color resource.
		// The title and app_tv_10 keep their layout colors.
		if(yingkui>0){
			color=Color.parseColor("#d80909");
		}else{
			 color=mContext.getResources().getColor(CPResourceUtil.getColorId(mContext, "tgreen"));
		}
		
		holder.app_tv_2.setTextColor(color);
		holder.app_tv_3.setTextColor(color);
		holder.app_tv_4.setTextColor(color);
		holder.app_tv_5.setTextColor(color);
		holder.app_tv_6.setTextColor(color);
		holder.app_tv_7.setTextColor(color);
		holder.app_tv_8.setTextColor(color);
		holder.app_tv_9.setTextColor(color);
		holder.app_tv_1.setTextColor(color);
		
		return convertView;
	}
	
	private class Holder{
	
		TextView app_tv_0;
		TextView app_tv_1;
		TextView app_tv_2;
		TextView app_tv_3;	
		TextView app_tv_4;
		TextView app_tv_5;
		TextView app_tv_6;
		TextView app_tv_7;
		TextView app_tv_8;
		TextView app_tv_9;		
		TextView app_tv_10;		
		LinearLayout ll_hs;
	}
}
