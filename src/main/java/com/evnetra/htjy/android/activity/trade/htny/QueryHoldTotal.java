/*
 * Lists the user's hold totals with day profit and transfer price, refreshed once a second. A
 * tapped hold either opens a detail screen or goes back to the caller. onCreate builds the adapter
 * over the rows list, fills rows once from ProfitAggregator.buildTotals, and starts a Timer. The
 * timer task computes the totals off the main thread and posts updateRows to it. updateRows
 * rebuilds rows from the shared trade data's hold totals and notifies the adapter. The
 * "fromtradequery" extra chooses the click behaviour: true opens QueryHoldTotalDe, and false makes
 * this screen a picker that returns a result.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.adapter2.HoldTotalAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "ShowToast"})
public class QueryHoldTotal extends SessionActivity {
    // Set from the "fromtradequery" extra; it controls the adapter flag, the title and what a row
    // click does.
    Boolean fromTradeQuery;

    private HoldTotalAdapter holdAdapter;
    Timer timer;
    TimerTask refreshTask;
    private ListView listView;
    // One list object for the whole activity; the adapter holds it, so updateRows clears and
    // refills it in place rather than replacing it.
    private ArrayList<String> rows = new ArrayList<String>();
    private Context context;
    public int selectedIndex = 0;
    private TradeDataManager dataManager;
    // Working value for updateRows, holding the id of the hold being formatted, which keys the
    // quote lookup.
    private String currentStuffCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queryholdtotal_ny);
        context = this;
        listView = (ListView) findViewById(R.id.listView_Holder);
        Intent intent = getIntent();
        fromTradeQuery = intent.getBooleanExtra("fromtradequery", false);
        holdAdapter = new HoldTotalAdapter(context, rows, !fromTradeQuery);
        listView.setAdapter(holdAdapter);
        dataManager = TradeDataManager.getInstance(context);
        if (!fromTradeQuery) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setText("请选择持牌商品");
        }

        ProfitAggregator machine = new ProfitAggregator(context);
        HashMap<String, String> map = machine.buildTotals();
        updateRows(map);

        // This check runs only once, on the rows from the first buildTotals call.
        if (rows == null) {
            Toast toast = Toast.makeText(context, "没有查询到记录！",
                    Toast.LENGTH_SHORT);
            listView.setVisibility(View.GONE);
            toast.show();
        } else if (rows.size() == 0) {
            Toast toast = Toast.makeText(context, "没有查询到记录！",
                    Toast.LENGTH_SHORT);
            listView.setVisibility(View.GONE);
            toast.show();
        } else
            listView.setVisibility(View.VISIBLE);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new  OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (fromTradeQuery) {
                    Intent intent = new Intent();
                    intent.setClass(context, QueryHoldTotalDe.class);
                    // The clicked index is passed to the detail screen as "positionid".
                    intent.putExtra("positionid", position);
                    startActivity(intent);
                } else {
                    // In picker mode the clicked index also indexes getHoldTotals(). Result code 1
                    // returns the product id and a buy flag that is true unless the direction is
                    // "购入". It also returns the getMarketValue value as the average price and a
                    // quantity from UiHelper.differenceOf(getFrozen, getTotal).
                    BalanceInfo item = dataManager.getTradeCallback().getTradeData().getHoldTotals().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("stuffcode", item.getId());
                    intent.putExtra("isbuy", !item.getAvailable().equals("购入"));
                    intent.putExtra("handaveprice", item.getMarketValue());
                    intent.putExtra("number", UiHelper.differenceOf(item.getFrozen(), item.getTotal()));
                    setResult(1, intent);
                    finish();
                }

            }
        });
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        startRefresh();
    }

    @Override
    protected void onStop() {
        stopRefresh();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        startRefresh();
        super.onRestart();
    }

    private void stopRefresh() {
        // Both fields are nulled because a cancelled Timer or an already-scheduled TimerTask
        // cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    private void startRefresh() {
        // Call only when nothing is scheduled, since scheduling the same refreshTask twice throws
        // IllegalStateException.
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    ProfitAggregator machine = new ProfitAggregator(
                            context);
                    // buildTotals runs on the Timer thread; only the resulting map is handed to
                    // the main thread, where updateRows touches rows and the adapter.
                    final HashMap<String, String> map = machine.buildTotals();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            updateRows(map);
                        }
                    });
                }
            };
        }
        // The first refresh comes 2000 ms after the call, then one every 1000 ms.
        if ((timer != null) && (refreshTask != null))
            timer.schedule(refreshTask, 2000L, 1000L);
    }


    // Each hold adds six label/value pairs (12 strings), so 3 holds give 36 entries. If
    // getHoldTotals() is null, rows stay empty and the adapter is notified.
    public void updateRows(HashMap<String, String> map) {
        rows.clear();
        // The holds are read fresh from the shared trade data on each call; the map only supplies
        // the day profit.
        ArrayList<BalanceInfo> temp = dataManager.getTradeCallback().getTradeData().getHoldTotals();
        if (temp == null) {
            holdAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < temp.size(); i++) {
            BalanceInfo hold = temp.get(i);
            rows.add("商品:");
            rows.add(dataManager.getTradeCallback().getTradeData().getStuffNames().get(hold.getId()));
            rows.add("当日盈亏:");
            // The day-profit key is the product name followed by the direction text: a hold named
            // "X" with direction "售出" reads the map entry "X售出". A missing entry or an unparseable
            // value shows "--".
            if (map.get(dataManager.getTradeCallback().getTradeData().getStuffNames().get(hold.getId()) + hold.getAvailable()) != null) {
                try {
                    rows.add(DialogUtil.parseNumber(String.valueOf(map.get(dataManager
                            .getTradeCallback()
                            .getTradeData()
                            .getStuffNames()
                            .get(hold.getId())
                            + hold.getAvailable()))));
                } catch (NumberFormatException e) {
                    rows.add("--");
                }
            } else {
                rows.add("--");
            }

            rows.add("方式:");
            rows.add(hold.getAvailable());
            rows.add("持牌数:");
            rows.add(hold.getFrozen());
            rows.add("摘牌均价:");
            rows.add(hold.getMarketValue());
            rows.add("转让价:");
            // The quotes here are keyed by the hold's id.
            currentStuffCode = hold.getId();
            String price = null;
            // A "购入" hold uses the "sell" quote and a "售出" hold uses "buy". Any exception from
            // the quote lookup or parsing shows "--".
            try {
                if (hold.getAvailable().equals("购入")) {
                    price = dataManager.getTradeCallback().getTradeData().getQuotes().get(currentStuffCode).get("sell");
                } else if (hold.getAvailable().equals("售出")) {
                    price = dataManager.getTradeCallback().getTradeData().getQuotes().get(currentStuffCode).get("buy");
                }
                // If the direction is neither "购入" nor "售出", price stays null and is still passed
                // to parseNumber.
                rows.add(DialogUtil.parseNumber(price));
            } catch (Exception e) {
                rows.add("--");
            }
        }
        holdAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After onStop has run, both fields are already null and this call does nothing.
        stopRefresh();
    }

}
