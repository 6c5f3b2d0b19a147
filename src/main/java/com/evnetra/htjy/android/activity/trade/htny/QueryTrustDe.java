/*
 * Lists order query results page by page and opens the detail screen for a tapped order. The first
 * page arrives wrapped in the "list" extra. Each later page is fetched by loadMore with the stored
 * query params and appended through loadTrustList, which rebuilds the adapter over every row
 * loaded so far. The load-more footer is shown only while the last page came back with 20 or more
 * rows.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.ResponseRunnable;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.TrustDeAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单查询列表
 */
public class QueryTrustDe extends SessionActivity {


    Context context;
    Dialog dialog;
    QuoteHelper requestHelper;
    /**
     * All rows loaded so far, in page order; the detail screen receives this whole list.
     */
    ArrayList<ArrayList<String>> trustRecords = new ArrayList<ArrayList<String>>();
    int pageNumber = 0;
    ListView trustListView;
    TextView footerView;

    public TrustDeAdapter orderAdapter;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.querytrustde_ny);

        context = this;

        // 获取request用于请求数据

        requestHelper = new QuoteHelper(context);

        // The footer is inflated once and then added to or removed from the list as pages arrive.
        footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_ny, null)
                .findViewById(R.id.tvonly);

        // 设置标题
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("订单查询列表");

        // 点击按钮事件
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Bundle bd = this.getIntent().getExtras();
        loadTrustList((ArrayList) bd.getParcelableArrayList("list").get(0));

    }


    public void loadTrustList(ArrayList<ArrayList<String>> rows) {

        // The row count before this page marks where the new rows begin. For example, after a
        // first page of 20 rows, step is 20 and the list then selects row 17.
        int step = trustRecords.size();

        trustRecords.addAll(rows);
        int rowsCount = Integer.valueOf(rows.size());
        trustListView = (ListView) findViewById(R.id.listView_trust);

        // A page with fewer than 20 rows is taken as the last one, so the footer is removed; a
        // page of 20 or more keeps the footer for another request.
        if (rowsCount < 20) {
            if ((footerView != null) && (trustListView.getFooterViewsCount() > 0)) {
                trustListView.removeFooterView(footerView);
            }
        } else {
            if ((footerView != null) && (trustListView.getFooterViewsCount() == 0)) {
                trustListView.addFooterView(footerView);
            }
        }

        /** 为ListView绑定订单的Adapter */
        orderAdapter = new TrustDeAdapter(context /* 获取Context对象 */,

                trustRecords/* ListView获取的数据来源 */);

        orderAdapter.setRows(trustRecords);
        trustListView.setAdapter(orderAdapter);

        // 跳转到新获取数据附近
        trustListView.setSelection(step - 3);

        // Both listeners are set again on each call and replace the earlier ones.
        trustListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

                Intent intent = new Intent(context, QueryTrustDeDe.class);
                Bundle bd = new Bundle();
                ArrayList trustLists = new ArrayList();
                trustLists.add(trustRecords);
                bd.putParcelableArrayList("list", trustLists);
                intent.putExtras(bd);
                // The index sent is position - 1, and QueryTrustDeDe adds 1 back, so it shows the
                // row at the tapped position.
                intent.putExtra("index", position - 1);
                startActivity(intent);
            }

        });

        // 查看更多
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });

    }

    private void loadMore() {
        // After the session request, the next page of the same query (its page number, from 1,
        // in element 5) is appended through loadTrustList. pageNumber counts the pages loaded
        // after the first, so a failed request asks for the same page again.
        requestData(new ResponseRunnable() {
            @Override
            public void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data) {
                String[] params = getIntent().getStringArrayExtra("params");
                params[5] = String.valueOf(pageNumber + 2);
                requestHelper.queryTrust(new ResponseRunnable() {
                    @Override
                    public void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data) {
                        pageNumber = pageNumber + 1;
                        loadTrustList((ArrayList<ArrayList<String>>) data.get("RESOUCE"));
                    }
                }, params);
            }


        });
    }
}
