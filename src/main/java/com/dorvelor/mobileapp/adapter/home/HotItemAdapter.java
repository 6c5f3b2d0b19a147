/*
 * Binds ProductQuoteBean quotes to hot-item rows and reuses each row's ViewHolder through the view
 * tag. An item with a null product code shows an add placeholder. Tapping that placeholder opens
 * HotProductActivity when the user is logged in and LoginActivity when they are not. Every other
 * item shows its name, last price and change, coloured red or green by the sign of the rate.
 * Tapping such a row opens GoodsDetailActivity with its fields and the whole bean. The add action
 * starts activities from App.mainTabActivity, while the detail action uses the adapter's own
 * context.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.activity.GoodsDetailActivity;
import com.dorvelor.mobileapp.activity.HotProductActivity;
import com.dorvelor.mobileapp.activity.LoginActivity;
import com.dorvelor.mobileapp.base.App;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.manager.UserManager;
import com.dorvelor.mobileapp.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class HotItemAdapter extends BaseAdapter {
    private ArrayList<ProductQuoteBean> mItems;
    private Context mContext;


    private LayoutInflater inflater;

    public HotItemAdapter(Context context, ArrayList<ProductQuoteBean> items) {
        mContext = context;
        mItems = items;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list gives zero rows.
        return (mItems == null ? 0 : mItems.size());
    }

    public Object getItem(int postion) {

        // Returns null for every position, so callers cannot fetch items through the adapter.
        return null;

    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A row is inflated only when none is recycled; afterwards the holder comes from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_home_hot_item, null);
            holder = new ViewHolder();
            holder.tv_ProductName = (TextView) convertView.findViewById(R.id.list_homr_hot_item_name);
            holder.tv_LastPrice = (TextView) convertView.findViewById(R.id.list_homr_hot_item_newprice);
            holder.tv_UpDownRate = (TextView) convertView.findViewById(R.id.list_homr_hot_item_edu);
            holder.tv_ProductUpDownPrice = (TextView) convertView.findViewById(R.id.list_homr_hot_item_chajia);
            holder.layout_add = (LinearLayout) convertView.findViewById(R.id.list_homr_hot_item_add);
            holder.layout_show = (LinearLayout) convertView.findViewById(R.id.list_homr_hot_item_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null product code marks the placeholder row; both layouts get a visibility in each
        // branch because recycled rows keep their old state.
        if (mItems.get(position).getProductCode() == null) {
            holder.layout_add.setVisibility(View.VISIBLE);
            holder.layout_show.setVisibility(View.GONE);
        } else {
            holder.layout_add.setVisibility(View.GONE);
            holder.layout_show.setVisibility(View.VISIBLE);
            holder.tv_ProductName.setText(mItems.get(position).getName());
            // The empty-string concatenation makes the formatted price a String, so setText takes
            // text rather than a resource id.
            holder.tv_LastPrice.setText("" + Utils.formatFloatNumber(mItems.get(position).getLastPrice()));

            // A rate of zero or more counts as a rise: for example, a rate of 1.5 paints the
            // price, rate and change red and writes "+" before the formatted rate and change, with
            // "%" after the rate.
            if (mItems.get(position).getUpOrDownRate() >= 0) {
                holder.tv_LastPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_UpDownRate.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_UpDownRate.setText("+" + Utils.formatFloatNumber(mItems.get(position).getUpOrDownRate()) + "%");
                holder.tv_ProductUpDownPrice.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tv_ProductUpDownPrice.setText("+" + Utils.formatFloatNumber(mItems.get(position)
                        .getUpOrDown()));
            } else if ((mItems.get(position).getUpOrDownRate() < 0)) {
                holder.tv_LastPrice.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.tv_UpDownRate.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.tv_UpDownRate.setText("-" + Utils.formatFloatNumber(mItems.get(position).getUpOrDownRate()) + "%");
                holder.tv_ProductUpDownPrice.setTextColor(mContext
                        .getResources().getColor(R.color.green));
                holder.tv_ProductUpDownPrice.setText("-" + Utils.formatFloatNumber(mItems.get(position)
                        .getUpOrDown()));
            }

        }

        // The listener is set on every bind, so the login check runs when the row is tapped, not
        // when it is bound.
        holder.layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(App.mainTabActivity, HotProductActivity.class);
                    App.mainTabActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(App.mainTabActivity, LoginActivity.class);
                    App.mainTabActivity.startActivity(intent);
                }
            }
        });

        // The captured position is the one from this bind; the listener is replaced on each bind,
        // so a recycled row uses its new position.
        holder.layout_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("name", mItems.get(position).getName());
                intent.putExtra("ProductCode", mItems.get(position).getProductCode());
                intent.putExtra("IsTrade", mItems.get(position).isTrade());
                intent.putExtra("OrganizationCode", mItems.get(position).getOrganizationCode());
                Bundle bundle = new Bundle();
                // The cast requires the bean to be Serializable at runtime; otherwise the tap
                // throws a ClassCastException.
                bundle.putSerializable("productQuoteDetail", (Serializable) mItems.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * Holds both row states, the placeholder layout and the quote layout with its four text
     * fields.
     */
    private class ViewHolder {
        public TextView tv_ProductName, tv_LastPrice, tv_UpDownRate, tv_ProductUpDownPrice;
        public LinearLayout layout_add, layout_show;
    }


}
