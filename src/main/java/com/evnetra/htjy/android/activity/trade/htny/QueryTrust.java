/*
 * Collects order-query filters from five spinners, runs the order query and opens QueryTrustDe
 * with the first page of results. The query button turns each spinner position into one slot of a
 * six-element string array; an empty string means no filter, and slot 5 holds the page number "1".
 * runQuery sends a session request first and, only on its success, the trust query with that
 * array. The results screen receives both the rows and the array, so it can ask for later pages
 * with the same filters.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.ResponseRunnable;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单查询首页
 */
public class QueryTrust extends SessionActivity implements
        OnItemSelectedListener {

    /**
     * Position 0 is the added 显示全部 entry, so each commodity sits one position higher than in the
     * stuff name list.
     */
    Spinner stuffTypeSpinner;
    Spinner dropSpinner;
    Spinner buySellSpinner;
    Spinner trustTypeSpinner;
    Spinner stateSpinner;
    Button queryButton;
    String[] queryParams;

    QuoteHelper requestHelper;
    Context context;
    Dialog dialog;
    /**
     * Source of the commodity names shown in the spinner and of the commodity codes sent in the
     * query.
     */
    private TradeDataManager dataManager;
    private boolean queryRequested = false;
    ArrayList<ArrayList<String>> results = new ArrayList<ArrayList<String>>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.querytrust_ny);

        context = this;
        dataManager = TradeDataManager.getInstance(context);
        requestHelper = new QuoteHelper(context);

        // 点击按钮事件
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        /* 品种下拉框 */
        stuffTypeSpinner = (Spinner) findViewById(R.id.spinner_stuff_type);
        // 显示全部 comes first, and names are added only when the list exists; with no names, show-all
        // is the only choice.
        ArrayList<String> spinnerArrays = new ArrayList<String>();
        spinnerArrays.add("显示全部");
        if (dataManager.getTradeCallback().getTradeData().getStuffNames() != null) {
            spinnerArrays.addAll(dataManager.getTradeCallback().getTradeData().getStuffNames());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.myspinner_ny,
                spinnerArrays);
        stuffTypeSpinner.setAdapter(adapter);
        stuffTypeSpinner.setOnItemSelectedListener(this);

        /* 是否摘牌下拉框 */
        dropSpinner = (Spinner) findViewById(R.id.spinner_is_drop);
        String[] like_dislike = context.getResources().getStringArray(
                R.array.build_or_cut_ny);
        adapter = new ArrayAdapter<String>(context, R.layout.myspinner_ny, like_dislike);
        dropSpinner.setAdapter(adapter);
        dropSpinner.setOnItemSelectedListener(this);

        /* 买进卖出下拉框 */
        buySellSpinner = (Spinner) findViewById(R.id.spinner_buy_sell);
        like_dislike = context.getResources().getStringArray(
                R.array.buyorsell_ny);
        adapter = new ArrayAdapter<String>(context, R.layout.myspinner,
                like_dislike);
        buySellSpinner.setAdapter(adapter);
        buySellSpinner.setOnItemSelectedListener(this);

        /* 建仓类型下拉框 */
        trustTypeSpinner = (Spinner) findViewById(R.id.spinner_trust_type);
        like_dislike = context.getResources().getStringArray(
                R.array.buildtype_ny);
        adapter = new ArrayAdapter<String>(context, R.layout.myspinner_ny,
                like_dislike);
        trustTypeSpinner.setAdapter(adapter);
        trustTypeSpinner.setOnItemSelectedListener(this);

        /* 委托状态下拉框 */
        stateSpinner = (Spinner) findViewById(R.id.spinner_state);
        like_dislike = context.getResources().getStringArray(
                R.array.trust_state_ny);
        adapter = new ArrayAdapter<String>(context, R.layout.myspinner_ny,
                like_dislike);
        stateSpinner.setAdapter(adapter);
        stateSpinner.setOnItemSelectedListener(this);

        /* 查询按钮 */
        queryButton = (Button) findViewById(R.id.btn_query);
        queryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                queryParams = new String[6];

                // 设置品种
                switch (stuffTypeSpinner.getSelectedItemPosition()) {
                    case 0:
                        queryParams[0] = "";
                        break;
                    default:
                        if (stuffTypeSpinner.getSelectedItemPosition() > 0) {
                            queryParams[0] = dataManager.getTradeCallback().getTradeData().getStuffCodes()
                                    .get(stuffTypeSpinner
                                            .getSelectedItemPosition() - 1);
                        }
                }

                // 设置是否摘牌
                switch (dropSpinner.getSelectedItemPosition()) {
                    case 0:
                        queryParams[1] = "";
                        break;
                    case 1:
                        queryParams[1] = "1";
                        break;
                    case 2:
                        queryParams[1] = "2";
                        break;
                }

                // 设置买卖类型
                switch (buySellSpinner.getSelectedItemPosition()) {
                    case 0:
                        queryParams[2] = "";
                        break;
                    case 1:
                        queryParams[2] = "1";
                        break;
                    case 2:
                        queryParams[2] = "2";
                        break;
                }

                // 设置委托类型
                switch (trustTypeSpinner.getSelectedItemPosition()) {
                    case 0:
                        queryParams[3] = "";
                        break;
                    case 1:
                        queryParams[3] = "1";
                        break;
                    case 2:
                        queryParams[3] = "2";
                        break;
                    case 3:
                        queryParams[3] = "3";
                        break;
                }

                // 设置委托状态
                switch (stateSpinner.getSelectedItemPosition()) {
                    case 0:
                        queryParams[4] = "";
                        break;
                    case 1:
                        queryParams[4] = "1";
                        break;
                    case 2:
                        queryParams[4] = "2";
                        break;
                    case 3:
                        queryParams[4] = "3";
                        break;
                }

                // Page numbers start at 1; QueryTrustDe overwrites this slot when it asks for
                // later pages.
                queryParams[5] = "1";

                queryRequested = true;
                runQuery();
            }
        });

    }

    /**
     * Chains two requests: the session request from SessionActivity, then QuoteHelper.queryTrust
     * with queryParams. The results screen opens only from the success callback of the second
     * request.
     */
    private void runQuery() {
        requestData(new ResponseRunnable() {
            @Override
            public void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data) {

                requestHelper.queryTrust(new ResponseRunnable() {
                    @Override
                    public void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data) {
                        Intent intent = new Intent(context, QueryTrustDe.class);
                        Bundle bd = new Bundle();
                        // The RESOUCE rows are wrapped in a one-element list under "list", and
                        // QueryTrustDe unpacks element 0.
                        ArrayList trustRecords = new ArrayList();
                        trustRecords.add((ArrayList<ArrayList<String>>) data.get("RESOUCE"));
                        bd.putParcelableArrayList("list", trustRecords);
                        intent.putExtras(bd);
                        // QueryTrustDe asks for the next page with the same conditions.
                        intent.putExtra("params", queryParams);
                        startActivity(intent);
                    }
                }, queryParams);
            }
        });
    }

    /**
     * Each spinner's selection is read when the query button is pressed, so these callbacks need
     * do nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
