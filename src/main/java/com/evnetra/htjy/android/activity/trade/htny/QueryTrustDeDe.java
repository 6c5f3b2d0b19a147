/*
 * Shows every field of one order as label/value rows. It takes the accumulated order rows from the
 * "list" extra, picks the row at the "index" extra plus one, and pairs that row's fields with the
 * fifteen fixed labels through AttributeListAdapter.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.AttributeListAdapter;

import java.util.ArrayList;

public class QueryTrustDeDe extends SessionActivity {

    private Context context;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querytrustdede_ny);

        context = this;

        ListView orderDeList = (ListView) findViewById(R.id.listView);

        // 点击事件
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        String[] labels = new String[]{"单号:", "商品:", "方式:", "数量:", "订单价:", "止损价:", "止盈价:", "冻结订金:", "冻结手续费:", "订单状态:",
                "订单类型:", "摘牌/转让:", "退指定持牌号:", "有效期限:", "电话交易员:"};
        Bundle bd = this.getIntent().getExtras();
        ArrayList rows = (ArrayList) bd.getParcelableArrayList("list").get(0);

        // With the default index of 0, the row at 1 is shown; the list screen sends position - 1,
        // so the two offsets cancel.
        orderDeList.setAdapter(new AttributeListAdapter(context, labels, (ArrayList) rows.get(this.getIntent().getIntExtra("index", 0) + 1)));

    }

}
