/*
 * Shows expert trade calls in rows of R.layout.list_home_expertpoint. getView splits each item's
 * description into lines and then into label-value pairs, pulling out the type, direction, price
 * and the profit and stop fields. The direction text also picks the colour. Because rows are
 * recycled through a ViewHolder, every text and the direction colour are reset before parsing, and
 * anything the parse can't find stays blank. The writer, a formatted publish date and a rounded
 * head image fill the rest of the row.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.home.ExpertPointBean;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.dorvelor.mobileapp.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HomeExpertPointAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExpertPointBean.EntityBean.ListBean> mItems;
    private LayoutInflater l;
    /**
     * Static and rebuilt by each constructor; the default head image is used while loading, for an
     * empty URI and on failure, and RoundedBitmapDisplayer(100) rounds the corners with a radius
     * of 100 pixels.
     */
    private static DisplayImageOptions options;

    public HomeExpertPointAdapter(Context mContext, List<ExpertPointBean.EntityBean.ListBean> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
        l = LayoutInflater.from(mContext);
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.bg_head_default)
                .showImageForEmptyUri(R.mipmap.bg_head_default)
                .showImageOnFail(R.mipmap.bg_head_default)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //是否緩存都內存中
                .cacheOnDisc(true)  //是否緩存到sd卡上
                .displayer(new RoundedBitmapDisplayer(100))
                .build();  //创建配置过得DisplayImageOption对象
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers needing the item must read it from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = l.inflate(R.layout.list_home_expertpoint, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.list_home_expertpoint_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.list_home_expertpoint_type);
            holder.tv_fx = (TextView) convertView.findViewById(R.id.list_home_expertpoint_fx);
            // Captures the layout's original text colours once, so a recycled row can restore them
            // after showing a green or red direction.
            holder.fxColors = holder.tv_fx.getTextColors();
            holder.tv_price = (TextView) convertView.findViewById(R.id.list_home_expertpoint_price);
            holder.tv_zy = (TextView) convertView.findViewById(R.id.list_home_expertpoint_zy);
            holder.tv_yl = (TextView) convertView.findViewById(R.id.list_home_expertpoint_yl);
            holder.tv_zs = (TextView) convertView.findViewById(R.id.list_home_expertpoint_zs);
            holder.tv_zskj = (TextView) convertView.findViewById(R.id.list_home_expertpoint_zskj);
            holder.tv_date = (TextView) convertView.findViewById(R.id.list_home_expertpoint_date);
            holder.img = (ImageView) convertView.findViewById(R.id.list_home_expertpoint_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(mItems.get(position).getWriter());
        // Splits the description on a CR LF pair; text using any other line ending gives a single
        // line, and every parsed field stays empty.
        String [] str_c=mItems.get(position).getDescription().split("\\r\\n");
        // Clears every parsed field first, since a recycled row still holds the previous item's
        // values.
        holder.tv_type.setText(""); holder.tv_fx.setText(""); holder.tv_price.setText(""); holder.tv_zy.setText("");
        holder.tv_yl.setText(""); holder.tv_zs.setText(""); holder.tv_zskj.setText("");
        holder.tv_fx.setTextColor(holder.fxColors);

        // 描述固定为四行：类型、方向/价格、止盈/盈利、止损/止损空间
        if(str_c.length==4){
            // Takes the text after the full-width colon, e.g. "类型：X" gives "X"; a line with no
            // colon leaves the field blank.
            holder.tv_type.setText(str_c[0].split("：").length>=2?str_c[0].split("：")[1]:"");

            // The second line holds two pairs separated by exactly four spaces; e.g. "方向：买入
            // 价格：1.2" yields direction 买入, coloured red, and price 1.2.
            String[] str1=str_c[1].split("    ");

            if(str1.length>=2){
                holder.tv_fx.setText(str1[0].split("：").length>=2?str1[0].split("：")[1]:"");
                // Only 卖出 turns green and only 买入 turns red; any other direction keeps the
                // restored default colour.
                if(str1[0].split("：").length>=2&&str1[0].split("：")[1].equals("卖出")){
                    holder.tv_fx.setTextColor(mContext.getResources().getColor(R.color.green));
                }else if(str1[0].split("：").length>=2&&str1[0].split("：")[1].equals("买入")){
                    holder.tv_fx.setTextColor(mContext.getResources().getColor(R.color.red));
                }

                holder.tv_price.setText(str1[1].split("：").length>=2?str1[1].split("：")[1]:"");
            }

            // Lines three and four follow the same four-space and colon layout, filling tv_zy and
            // tv_yl, then tv_zs and tv_zskj.
            if(str_c[2].split("    ").length>=2){
                holder.tv_zy.setText(str_c[2].split("    ")[0].split("：").length>=2?str_c[2].split("    ")[0].split("：")[1]:"");
                holder.tv_yl.setText(str_c[2].split("    ")[1].split("：").length>=2?str_c[2].split("    ")[1].split("：")[1]:"");
            }

            if(str_c[3].split("    ").length>=2){
                holder.tv_zs.setText(str_c[3].split("    ")[0].split("：").length>=2?str_c[3].split("    ")[0].split("：")[1]:"");
                holder.tv_zskj.setText(str_c[3].split("    ")[1].split("：").length>=2?str_c[3].split("    ")[1].split("：")[1]:"");
            }
        }

        // Appending "000" multiplies the publish time by 1000 as text, e.g. 1500000000 becomes
        // 1500000000000, before TimeUtils.getTimeToStringSix formats it.
        holder.tv_date.setText(TimeUtils.getTimeToStringSix(mItems.get(position).getPubdate()+"000"));

        // A null or empty head URL sets the default image directly, without calling the loader.
        if(mItems.get(position).getHeadimg()==null||mItems.get(position).getHeadimg().equals("")){
            holder.img.setImageResource(R.mipmap.bg_head_default);
        }else{
            ImageLoaderUtil.getInstance().displayImg(holder.img,mItems.get(position).getHeadimg(),options);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name;
        public TextView tv_fx;
        public TextView tv_price;
        public TextView tv_zy;
        public TextView tv_yl;
        public TextView tv_zs;
        public TextView tv_zskj;
        public TextView tv_date;
        public TextView tv_type;
        public ImageView img;
        public ColorStateList fxColors;
    }
}
