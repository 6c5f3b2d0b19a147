/*
 * Drives a two-level expandable list: each group is a CatalogInfo whose type name heads the group,
 * and its children are the Products in that group's getpList. When a touch on a child row lifts,
 * the hosting Activity is finished; if actState is 1, the product's name and code are first passed
 * to PriceNoticeEditActivity.setSortName. Both row methods inflate a new view on every call, and
 * an exception while building a row is caught and printed, so the row can come back null or partly
 * filled.
 */
package com.mr.Aser.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.activity.rank.PriceNoticeEditActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.MarginRatios;
import com.mr.Aser.bean.Product;
import com.mr.Aser.util.CPResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandableClickAdapter extends BaseExpandableListAdapter {
	private Context context;
	ArrayList<CatalogInfo> groups;
	private int actState=0;
	/**
	 * The groups list is kept by reference, so setGroupData appends to the caller's own list.
	 */
	public ExpandableClickAdapter(Context context, ArrayList<CatalogInfo> groups,int state) {
		this.groups = groups;
		this.context = context;
		this.actState = state;
	}
	
	//增加二级列表的标题名称内容
	public void setGroupData(ArrayList<CatalogInfo> groups) {
		// Appends rather than replaces, and does not filter duplicates, so calling it twice with
		// the same groups lists them twice.
		this.groups.addAll(groups);
		notifyDataSetChanged();
	}

	public void setChildData(List<Product> childs) {
		notifyDataSetChanged();
	}
	
	public Product getChild(int groupPosition, int childPosition) {
		// Returns null when groups is null; an index out of range throws
		// IndexOutOfBoundsException.
		return groups!=null?groups.get(groupPosition).getpList().get(childPosition):null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RelativeLayout linearLayout=null;
		
		try {
			Product product = getChild(groupPosition, childPosition);
			final String code = product.getCode();
			final String codeName = product.getName();
			String typeId = product.getTypeId();
			List<MarginRatios> marginRatioList = product.getMarginRatioList();
			//商品佣金率
			String comm = product.getCommissionRate();
			//每手数量
			String unitt = product.getUnit();
			// A null or empty string leaves the value at 0. Non-numeric text throws
			// NumberFormatException, which the catch below prints, and the method then returns
			// null because nothing has been inflated yet.
			float unit=0.0f,commissionRatiof=0.0f;
			if(comm!=null&&!"".equals(comm)){
				commissionRatiof=Float.valueOf(comm);
			}
			if(unitt!=null&&!"".equals(unitt)){
				unit=Float.valueOf(unitt);
			}
			
      	    String text = getChild(groupPosition, childPosition).getName();
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			// The convertView argument is ignored; each call inflates a new row.
			linearLayout = (RelativeLayout) layoutInflater.inflate(CPResourceUtil.getLayoutId(context, "explv_item_child"), null);
			
			TextView tv=(TextView)linearLayout.findViewById(CPResourceUtil.getId(context, "childTo"));
			tv.setText(text);
			
			ImageView imageView = (ImageView)linearLayout.findViewById(CPResourceUtil.getId(context, "imageView01"));
			imageView.setImageResource(CPResourceUtil.getDrawableId(context, "sel_cbx_gray"));
			
			// 抬起时回传所选商品（actState为1时）并关闭页面
			linearLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only ACTION_UP acts, but the listener returns true for every event, so the row
				// consumes the whole gesture.
				switch(arg1.getAction()){
					case MotionEvent.ACTION_UP:				
                    Log.d("touch",codeName);
                    // Both branches close the Activity; only state 1 hands the selected product's
                    // name and code to PriceNoticeEditActivity first.
                    if(actState==1){
                    	PriceNoticeEditActivity.setSortName(codeName,code);
                    	((Activity) context).finish();
                    }else{
                    	((Activity) context).finish();
                    }
                    break;
					}
				return true;
				}
			});
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearLayout;
	}

		public int getChildrenCount(int groupPosition) {
			return groups!=null?groups.get(groupPosition).getpList().size():0;
		}
		
		public Object getGroup(int groupPosition) {
			// Returns the Integer 0 instead of a CatalogInfo when groups is null.
			return groups!=null?groups.get(groupPosition):0;
		}
		
		public int getGroupCount() {
			return groups!=null?groups.size():0;
		}
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			//父级目录的书写
			
			LinearLayout linearLayout=null;
			
			try {
				String text = groups.get(groupPosition).getTypeName();
		
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				linearLayout = (LinearLayout) layoutInflater.inflate(CPResourceUtil.getLayoutId(context, "explv_item_group"), null);
				
				ImageView iv_icon = (ImageView)linearLayout.findViewById(CPResourceUtil.getId(context, "mImageView"));
				
				TextView textView = (TextView) linearLayout.findViewById(CPResourceUtil.getId(context, "textView01"));
				textView.setText(text);
				
				// The arrow drawable follows the expansion state passed in by the list on each
				// call.
				if(isExpanded){
					iv_icon.setImageResource(CPResourceUtil.getDrawableId(context, "expandabelistview_expanded"));
				}else{
					iv_icon.setImageResource(CPResourceUtil.getDrawableId(context, "expandabelistview_normal"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return linearLayout;
		}

		/**
		 * Children report as unselectable; the touch listener in getChildView handles their
		 * selection instead.
		 */
		public boolean isChildSelectable(int arg0, int arg1) {
			return false;
		}
		public boolean hasStableIds() {
			return false;
		}
	}
