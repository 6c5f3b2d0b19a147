/*
 * Feeds an expandable list in which each group row shows one organization's name with either an
 * expand arrow or a status label, and each child row shows formatted money amounts and a return
 * rate. Group data comes from titleName and child data from list, matched by index, so list.get(i)
 * must hold the children of titleName.get(i) and list must be at least as long as titleName. The
 * list widget calls getGroupView and getChildView for each visible row and may pass back a
 * recycled view whose tag carries its holder. For that reason the binding code sets visibility in
 * both branches of each test.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.PropertyBean;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.Utils;

import java.text.NumberFormat;
import java.util.List;

public class PropertyAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Group rows, one entry per organization; its size is the group count, and its last index
     * decides which row hides the view v.
     */
    private List<PropertyBean.UserAssetsDTOBean> titleName;
    /**
     * Children per group, indexed the same way as titleName; a group index past the end of this
     * list makes getChildrenCount and getChild throw IndexOutOfBoundsException.
     */
    private List<List<PropertyBean.UserAssetsDTOBean>> list;
    private static  final String TAG="PropertyAdapter";

    public PropertyAdapter(Context context,
                           List<PropertyBean.UserAssetsDTOBean> titleName,
                           List<List<PropertyBean.UserAssetsDTOBean>> list) {
        this.context = context;
        this.titleName = titleName;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        Log.d(TAG, "getGroupCount: "+titleName.size());
        return titleName.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return list.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return titleName.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).get(i1);
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the widget cannot rely on an id
     * staying with the same data after the lists change order.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // The four views are looked up only when no recycled row is offered; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.property_group, null);
            holder.jiaoyisuo = (TextView) convertView.findViewById(R.id.jiaoyisuo);
            holder.kaihu = (TextView) convertView.findViewById(R.id.lijikaihu);
            holder.imgRight = (ImageView) convertView.findViewById(R.id.imgRight);
            holder.v = convertView.findViewById(R.id.v);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
          // Only the last group hides v. The else branch is needed because a recycled row may come
          // from the last position with v already gone.
          if (groupPosition==titleName.size()-1){
              holder.v.setVisibility(View.GONE);
          }else {
              holder.v.setVisibility(View.VISIBLE);
          }
        // The arrow's box is swapped along with its image. Expanded uses 13 by 8 dp and collapsed
        // uses 8 by 13 dp, each converted to pixels by DensityUtil for the screen density.
        ViewGroup.LayoutParams params = holder.imgRight.getLayoutParams();
        if (isExpanded) {
            params.width = DensityUtil.dip2px(context, 13);
            params.height = DensityUtil.dip2px(context, 8);
            holder.imgRight.setLayoutParams(params);
            holder.imgRight.setImageResource(R.mipmap.xiajiantou);

        } else {
            params.width = DensityUtil.dip2px(context, 8);
            params.height = DensityUtil.dip2px(context, 13);
            holder.imgRight.setLayoutParams(params);
            holder.imgRight.setImageResource(R.mipmap.xiajiantou_right);

        }
        holder.jiaoyisuo.setText(titleName.get(groupPosition).getOrganizationName());
       //是否可以开户
        if (titleName.get(groupPosition).getIsCanOpenAccount()==1) {
            // With a non-empty firm offer account the row shows the arrow and hides the label. A
            // null or empty one hides the arrow and shows the blue label in its place.
            if (titleName.get(groupPosition).getFirmOfferAccount() != null && !titleName.get(groupPosition).getFirmOfferAccount().equals("")) {
                holder.imgRight.setVisibility(View.VISIBLE);
                holder.kaihu.setVisibility(View.GONE);
            } else {
                holder.imgRight.setVisibility(View.GONE);
                holder.kaihu.setVisibility(View.VISIBLE);
                holder.kaihu.setText("立即开户");
                holder.kaihu.setTextColor(Color.parseColor("#028be6"));
            }
        } else{
            // Any value other than 1 lands here: the arrow is hidden and the label is shown in
            // grey.
            holder.imgRight.setVisibility(View.GONE);
            holder.kaihu.setVisibility(View.VISIBLE);
            holder.kaihu.setText("敬请期待");
            holder.kaihu.setTextColor(Color.parseColor("#dddddd"));
            convertView.setFocusable(false);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.property_child, null);
            holder.chicangchengben = (TextView) convertView.findViewById(R.id.chicangchengben);
            holder.chujin = (TextView) convertView.findViewById(R.id.chujin);
            holder.zichan = (TextView) convertView.findViewById(R.id.zichan);
            holder.keyongzijin = (TextView) convertView.findViewById(R.id.keyongzijin);
            holder.rujin = (TextView) convertView.findViewById(R.id.rujin);
            holder.shouyilv = (TextView) convertView.findViewById(R.id.shoyilv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Five amounts are run through Utils.formatFloatNumber. Each getter is reached afresh from
        // list by group and child position.
        holder.zichan.setText(Utils.formatFloatNumber(list.get(groupPosition).get(childPosition).getAssets()));
        holder.keyongzijin.setText(Utils.formatFloatNumber(list.get(groupPosition).get(childPosition).getUsable()));
        holder.chicangchengben.setText(Utils.formatFloatNumber(list.get(groupPosition).get(childPosition).getPosition()));
        holder.rujin.setText(Utils.formatFloatNumber(list.get(groupPosition).get(childPosition).getInTotalMoney()));
        holder.chujin.setText(Utils.formatFloatNumber(list.get(groupPosition).get(childPosition).getOutTotalMoney()));
        // The percent format multiplies by 100 and by default keeps no decimals, so a return rate
        // of 0.0853 shows as 9% in an English locale. The output follows the device locale.
        NumberFormat nFromat=NumberFormat.getPercentInstance();
        holder.shouyilv.setText(nFromat.format(list.get(groupPosition).get(childPosition).getReturnRate()));
        return convertView;
    }

    /**
     * Children are display-only: returning false means taps on them are not treated as selections.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
       return false;
    }

    /**
     * Holder stored in each group row's tag, so the id lookups run once per inflated row.
     */
    class GroupViewHolder {

        TextView jiaoyisuo;
        TextView kaihu;
        ImageView imgRight;
        View v;
    }

    class ChildViewHolder {
        TextView chicangchengben;
        TextView chujin;
        TextView zichan;
        TextView keyongzijin;
        TextView rujin;
        TextView shouyilv;
    }
}
