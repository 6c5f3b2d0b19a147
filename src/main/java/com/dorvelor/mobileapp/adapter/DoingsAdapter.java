/*
 * Binds promotion entries to rows showing a banner image, a date range, a status overlay chosen by
 * the entry's flag, and a name. Each bind sets the banner container's height to half of the screen
 * width minus 28dp. It also hides the bottom divider on the last row.
 */
package com.dorvelor.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.bean.home.BannerBean;
import com.dorvelor.mobileapp.utils.Date_U;
import com.dorvelor.mobileapp.utils.DensityUtil;
import com.dorvelor.mobileapp.utils.DeviceConfig;
import com.dorvelor.mobileapp.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DoingsAdapter extends BaseAdapter {
    List<BannerBean.EntityBean> list_str;

    Context context;
    LayoutInflater from;
    /**
     * Static, so the most recently constructed adapter's options apply to every instance. The
     * banner mipmap is shown while loading and on failure.
     */
    private static DisplayImageOptions options;

    public DoingsAdapter(List<BannerBean.EntityBean> list_str, Context context) {
        this.list_str = list_str;
        this.context = context;
        from = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder().
                showStubImage(R.mipmap.banner)
                .showImageOnFail(R.mipmap.banner)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        return list_str.size();
    }

    @Override
    public Object getItem(int i) {
        return list_str.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder VH;
        if (view == null) {
            view = from.inflate(R.layout.doing_item, null);
            VH = new ViewHolder(view);
            view.setTag(VH);
        } else {
            VH = (ViewHolder) view.getTag();
        }


        // Start and end times are strings that must parse as long, or Long.parseLong throws
        // NumberFormatException. Each is formatted by Date_U.time and joined after a fixed label.
        VH.time.setText("活动期限：" + Date_U.time(Long.parseLong(list_str.get(i).getStarttime())) + "-" + Date_U.time(Long.parseLong(list_str.get(i).getEndtime())));
        // Flags 1 and 2 show text_status inside StatusLayout with different labels and hide the
        // ended views. Flag 3 instead shows status, back_view and layout_status. Any other flag
        // sets no visibility, so a recycled row keeps the previous row's state.
        if (list_str.get(i).getFlag() == 1) {
            VH.text_status.setVisibility(View.VISIBLE);
            VH.StatusLayout.setVisibility(View.VISIBLE);
            VH.status.setVisibility(View.GONE);
            VH.layout_status.setVisibility(View.GONE);
            VH.text_status.setText("活动预热");
            VH.back_view.setVisibility(View.GONE);
        } else if (list_str.get(i).getFlag() == 2) {
            VH.text_status.setVisibility(View.VISIBLE);
            VH.status.setVisibility(View.GONE);
            VH.StatusLayout.setVisibility(View.VISIBLE);
            VH.layout_status.setVisibility(View.GONE);
            VH.text_status.setText("正在进行中");
            VH.back_view.setVisibility(View.GONE);
        } else if (list_str.get(i).getFlag() == 3) {
            VH.status.setText("活动结束");
            VH.back_view.setVisibility(View.VISIBLE);
            VH.status.setVisibility(View.VISIBLE);
            VH.StatusLayout.setVisibility(View.GONE);
            VH.text_status.setVisibility(View.GONE);
            VH.layout_status.setVisibility(View.VISIBLE);
        }
        int magin_width = DensityUtil.dip2px(context,28);
        int[] screenWidthAndHeight = DeviceConfig.getScreenWidthAndHeight(context);
        int view_width = screenWidthAndHeight[0] - magin_width ;
        ImageLoaderUtil.getInstance().displayImg(VH.img, list_str.get(i).getNormbody(), options);

        int width = VH.layout_back.getWidth();
        // The height is half the available width. view_width / 2 is integer division, so
        // Math.round has nothing left to round. For example, a 1080px screen with 28dp = 84px
        // gives 996 and a height of 498.
        int round = Math.round(view_width / 2);
        ViewGroup.LayoutParams back = VH.layout_back.getLayoutParams();
        back.height = round;
        VH.layout_back.setLayoutParams(back);
        // Hides the divider only on the last position; the else branch restores it on recycled
        // views.
        if(i==list_str.size()-1){
            VH.views.setVisibility(View.GONE);
        }else{
            VH.views.setVisibility(View.VISIBLE);
        }
        // Appending "" turns a null name into the text "null".
        VH.text_views.setText(list_str.get(i).getAdname()+"");
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView time, text_status, status, text_views;
        LinearLayout layout_status;
        RelativeLayout StatusLayout;
        RelativeLayout layout_back;
        View back_view;
        View views;


        /**
         * Looks up each child once per inflated row, so recycled rows reuse the references.
         */
        public ViewHolder(View view) {
            StatusLayout = (RelativeLayout) view.findViewById(R.id.StatusLayout);
            img = (ImageView) view.findViewById(R.id.img);
            time = (TextView) view.findViewById(R.id.time);
            text_views = (TextView) view.findViewById(R.id.text_views);
            status = (TextView) view.findViewById(R.id.status);
            layout_status = (LinearLayout) view.findViewById(R.id.layout_status);
            text_status = (TextView) view.findViewById(R.id.text_status);
            layout_back = (RelativeLayout) view.findViewById(R.id.layout_back);
            views = view.findViewById(R.id.view);
            back_view = view.findViewById(R.id.back_view);
        }
    }
}
