/*
 * Supplies the rows of a side-menu ListView: three fixed text labels, each paired with a drawable
 * looked up by name through CPResourceUtil. The two-argument constructor builds the BehindMenuItem
 * list that getView reads for each row's icon and text, so the list exists only when that
 * constructor is used. getCount answers from the label array, whose length equals the number of
 * items built from it.
 */
package com.mr.Aser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.bean.BehindMenuItem;
import com.mr.Aser.util.CPResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BehindMenuListAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Row order follows this array, and getCount uses its length.
	 */
	private String[] mStr = new String[]{"摘牌","转让","报价兑换"};
	private int index=0;
	private ListView mListView;
	private List<BehindMenuItem> mList;
	
	private int mTag=0;

	public BehindMenuListAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public BehindMenuListAdapter(Context c, ListView listview) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = listview;
		// Icon ids are in the same order as mStr; the loop below indexes both arrays with the same
		// i, so this array must be at least as long as mStr or it throws
		// ArrayIndexOutOfBoundsException.
		int[] mIconR = new int[]{
				CPResourceUtil.getDrawableId(mContext, "trust_trade"),
				CPResourceUtil.getDrawableId(mContext, "behind_simulate_trade"),
				CPResourceUtil.getDrawableId(mContext, "behind_exchange")
				};
		
		mList = new ArrayList<BehindMenuItem>();
		for(int i=0;i<mStr.length;i++){
			BehindMenuItem bmi = new BehindMenuItem();
			bmi.setIcon(mIconR[i]);
			bmi.setName(mStr[i]);
			mList.add(bmi);
		}
	}

	@Override
	public int getCount() {
		// Counts from mStr rather than mList; the two lengths agree only because mList is built
		// one item per label.
		return mStr.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// A recycled row already carries its Holder as its tag, so the id lookups run only when a
		// row is first inflated.
		if(convertView==null){
			convertView = mInflater.inflate(
					CPResourceUtil.getLayoutId(mContext,
							"lv_item_behindmenu"), null);
			holder=new Holder();
			holder.iv_icon=(ImageView) convertView.findViewById(CPResourceUtil.getId(mContext, "iv_icon"));
			holder.tv_txt=(TextView) convertView.findViewById(CPResourceUtil.getId(mContext, "tv_txt"));
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		holder.iv_icon.setImageResource(mList.get(position).getIcon());
		holder.tv_txt.setText(mList.get(position).getName());
	
		return convertView;
	}
	
	private class Holder{
	
		ImageView iv_icon;
		TextView tv_txt;
	}
}
