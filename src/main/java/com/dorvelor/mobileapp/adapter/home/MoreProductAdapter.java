/*
 * Binds a list of product quotes to rows of list_moreproduct, reusing each row's ViewHolder
 * through the view tag. Each row shows the name, the product code and the formatted last price.
 * The rate badge gets a red or green background and the price a matching colour, chosen by the
 * sign of the rate.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.ProductQuoteBean;
import com.dorvelor.mobileapp.utils.Utils;

import java.util.List;

public class MoreProductAdapter extends BaseAdapter {
    private List<ProductQuoteBean> listProductQuote;
    private Context mContext;

    private LayoutInflater inflater;

    public MoreProductAdapter(Context context, List<ProductQuoteBean> listProductQuote) {
        mContext = context;
        this.listProductQuote = listProductQuote;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {

        // A null list gives zero rows.
        return (listProductQuote == null ? 0 : listProductQuote.size());

    }

    public Object getItem(int postion) {

        return null;

    }

    public long getItemId(int id) {

        return 0;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A layout is inflated only for a new row; recycled rows get their holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_moreproduct, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.list_moreproduct_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.list_moreproduct_type);
            holder.tv_newprice = (TextView) convertView.findViewById(R.id.list_moreproduct_newprice);
            holder.tv_fudu = (TextView) convertView.findViewById(R.id.list_moreproduct_fudu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(listProductQuote.get(position).getName());
        // The "type" field shows the product code.
        holder.tv_type.setText(listProductQuote.get(position).getProductCode());
        holder.tv_newprice.setText(""+ Utils.formatFloatNumber(listProductQuote.get(position).getLastPrice()));
        // A rate of zero or more uses the red badge, a "+" prefix and a red price; for example, a
        // rate of 2 becomes "+" plus the formatted 2 plus "%".
        if (listProductQuote.get(position).getUpOrDownRate() >= 0) {
            holder.tv_fudu.setBackgroundResource(R.drawable.corner_rectangle_red);
            holder.tv_fudu.setText("+" +  Utils.formatFloatNumber(listProductQuote.get(position).getUpOrDownRate()) + "%");
            holder.tv_newprice.setTextColor(mContext.getResources().getColor(R.color.red));

        } else if ((listProductQuote.get(position).getUpOrDownRate() < 0)) {
            holder.tv_fudu.setBackgroundResource(R.drawable.corner_rectangle_green);
            holder.tv_fudu.setText("-" +Utils.formatFloatNumber(listProductQuote.get(position).getUpOrDownRate())+"%");
            holder.tv_newprice.setTextColor(mContext.getResources().getColor(R.color.green));
        }


        return convertView;
    }

    /**
     * Caches the four text views of one row.
     */
    private class ViewHolder {
        public TextView tv_name,tv_type,tv_newprice,tv_fudu;
    }
}
