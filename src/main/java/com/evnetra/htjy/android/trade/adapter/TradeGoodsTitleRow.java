package com.evnetra.htjy.android.trade.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.trade.htny.TradeActivity;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;

import java.util.HashMap;

/**
 * Header row of the goods list. Its column titles follow the reversed display option, and tapping
 * it toggles that option.
 */
public class TradeGoodsTitleRow implements ItemFactory {
    private Context context;
    TradeDataManager tdm;
    int position = 0;

    public TradeGoodsTitleRow(Context context) {
        this.context = context;
        this.tdm = TradeDataManager.getInstance(context);
    }

    public int getLayoutId() {
        return R.layout.tradeactivity_goodstitle_ny;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater) {
        // A fresh view is inflated every time and convertView is ignored, so the title swap below
        // always starts from the layout's default titles.
        View view = inflater.inflate(getLayoutId(), null);
        LinearLayout tv1LinearLayout = (LinearLayout) view.findViewById(R.id.ll_1);
        TextView codeTextTitle = (TextView) view.findViewById(R.id.tv_2);
        TextView buyTextTitle = (TextView) view.findViewById(R.id.tv_3);
        TextView dealTextTitle = (TextView) view.findViewById(R.id.tv_4);
        TextView sellTextTitle = (TextView) view.findViewById(R.id.tv_5);
        TextView openTextTitle = (TextView) view.findViewById(R.id.tv_6);
        TextView saleTextTitle = (TextView) view.findViewById(R.id.tv_7);
        LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);

        view.setTag(null);
        //判断是否是“逆向”状态
        if (tdm.getTradeCallback().getDisplayOptions().getReversed() != null) {
            if (tdm.getTradeCallback().getDisplayOptions().getReversed()) {
                // In reversed mode the titles swap in pairs: tv_2 with tv_3, tv_4 with tv_5, and
                // tv_6 with tv_7.
                String temp = codeTextTitle.getText().toString();
                codeTextTitle.setText(buyTextTitle.getText().toString());
                buyTextTitle.setText(temp);
                temp = dealTextTitle.getText().toString();
                dealTextTitle.setText(sellTextTitle.getText().toString());
                sellTextTitle.setText(temp);
                temp = openTextTitle.getText().toString();
                openTextTitle.setText(saleTextTitle.getText().toString());
                saleTextTitle.setText(temp);
            }

        }
        // This toggles the flag and posts fresh totals to the activity as a what = 1 message. The
        // title texts of this view are not changed here.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be a TradeActivity, or this cast throws ClassCastException.
                TradeActivity tradeActivity = (TradeActivity) context;
                if (Boolean.TRUE.equals(tdm.getTradeCallback().getDisplayOptions().getReversed())) {
                    tdm.getTradeCallback().getDisplayOptions().setReversed(false);
                } else {
                    tdm.getTradeCallback().getDisplayOptions().setReversed(true);
                }

                ProfitAggregator pa = new ProfitAggregator(context);
                // buildTotals returns null when there are no reports, so msg.obj may be null.
                HashMap<String, String> hashmap = pa.buildTotals();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = hashmap;
                msg.what = 1;
                tradeActivity.uiHandler.sendMessage(msg);
            }
        });


        return view;
    }
}
