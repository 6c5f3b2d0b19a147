/*
 * Shows one summarized holding as eight label/value rows and, from it, opens either the drop (摘牌)
 * screen or the hold detail list. onCreate picks the holding's index in the shared hold list: when
 * the action is "homedetail" it matches the stuffcode and buyorsell extras, and otherwise it reads
 * the "positionid" extra. refreshData turns that holding and the live quotes into the labels and
 * values arrays that the adapter displays. While the screen is started, a Timer repeats
 * refreshData on the UI thread every second after a two-second delay, and both button handlers
 * read the values that refreshData last built. A child screen that returns result code 59 also
 * closes this screen.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.ResponseRunnable;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.StuffInfoAdapter2;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 持仓汇总详情，可进行摘牌或查看持仓明细。
 */
public class QueryHoldTotalDe extends SessionActivity {

    /**
     * Shared trade data source; the hold list, quotes, name/code maps and market state are read
     * through it on each use, so every refresh sees the latest data it holds.
     */
    TradeDataManager dataManager;

    /**
     * 摘牌按钮
     */
    private Button actionButton;
    /**
     * 持仓详情按钮
     */
    private Button detailButton;

    private ListView listView;

    /**
     * 当前资源标签
     */
    String[] labels;

    /**
     * 当前资源值
     */
    String[] values;

    StuffInfoAdapter2 adapter;

    /**
     * Index into the stuff name and code lists of the commodity whose name is displayed;
     * refreshData sets it and the drop button uses it to look up that commodity's quote.
     */
    public int selectedIndex;

    /**
     * Parsed hold type of the shown commodity. Type 4 hides the drop button when the screen is
     * opened from home, and types 2, 4 and 5 choose which drop request the button sends.
     */
    int holdType;
    /**
     * Index of the displayed holding in the shared hold list; refreshData and both button handlers
     * read the same entry through it.
     */
    public int position = 0;

    /*** 轮询定时程序 */
    Timer timer;

    /**
     * 定时执行任务
     */
    TimerTask timerTask;

    ArrayList<String> holdList = new ArrayList<String>();
    Context context;
    Dialog dialog;

    /* 根据handler更新listView中的数据 */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            adapter.setData(labels, values);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.queryholdtotalde_ny);

        context = this;
        dataManager = TradeDataManager.getInstance(context);
        detailButton = (Button) this.findViewById(R.id.bt_detail);

        // Coming from home, the loop scans for the hold entry with the given stuff code and
        // direction; the last match wins, and with no match position stays 0.
        if (getIntent().getAction() != null
                && getIntent().getAction().equals("homedetail")) {
            String stuffcode = getIntent().getStringExtra("stuffcode");
            String buyorsell = getIntent().getStringExtra("buyorsell");
            detailButton.setVisibility(View.VISIBLE);

            // 获取对应position
            for (int i = 0; i < dataManager.getTradeCallback().getTradeData().getHoldList().size(); i++) {
                BalanceInfo temp = dataManager.getTradeCallback().getTradeData().getHoldList().get(i);
                if (temp.getStuffCode().equals(stuffcode)) {
                    if (temp.getDirection().equals(buyorsell)) {
                        position = i;
                    }

                }

            }

        } else {
            position = getIntent().getIntExtra("positionid", 0);
        }
        listView = (ListView) this.findViewById(R.id.listView_Holder_Detail);
        listView.setCacheColorHint(0);

        /**
         * 添加返回键事件
         */
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BalanceInfo holdInfo = new BalanceInfo();
        holdInfo = dataManager.getTradeCallback().getTradeData().getHoldList().get(position);
        // Integer.valueOf throws NumberFormatException if the hold type string is not numeric,
        // which happens before any button is wired.
        holdType = Integer.valueOf(dataManager.getTradeCallback().getTradeData().getHoldType(holdInfo.getStuffCode()));
        actionButton = (Button) this.findViewById(R.id.btn_p);

        // 汇总
        switch (holdType) {
            // 汇总
            case 4:
                // 如果是首页进来不显示摘牌按钮
                if (getIntent().getAction() != null
                        && getIntent().getAction().equals("homedetail")) {
                    actionButton.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        /** 单击摘牌 */
        actionButton.setOnClickListener(new OnClickListener() {

            // The quote checked belongs to the commodity at selectedIndex, which the last
            // refreshData run set from the displayed name, so a "--" buy quote blocks both drop
            // requests.
            @Override
            public void onClick(View v) {
                // 如果返回的为--
                if ((dataManager.getTradeCallback().getTradeData().getQuotes()
                        .get(dataManager.getTradeCallback().getTradeData().getStuffCodes().get(selectedIndex))
                        .get("buy")).equals("--")) {
                    Toast.makeText(context, "该商品信息异常,无法进行此操作",
                            Toast.LENGTH_SHORT).show();
                } else {
                    BalanceInfo holdInfo = new BalanceInfo();
                    holdInfo = dataManager.getTradeCallback().getTradeData().getHoldList().get(position);
                    switch (holdType) {
                        // 汇总摘牌
                        case 2:
                        case 5:
                            // Types 2 and 5 send a HUIZONGDROP request. isbuy is false for a 购入
                            // holding and true otherwise, the stuff code is mapped back from the
                            // displayed name, and the hold price in values[4] travels as
                            // handaveprice.
                            Intent intent = new Intent();
                            intent.setClass(context, DropActivity.class);
                            intent.setAction("HUIZONGDROP");
                            Bundle bd = new Bundle();
                            bd.putBoolean("isbuy", values[1]
                                    .equals("购入") ? false : true);
                            bd.putString("stuffcode", dataManager.getTradeCallback().getTradeData().getCodeByName()
                                    .get(values[0]));
                            bd.putString("handaveprice", values[4]);
                            // The count combines the hold and frozen counts through
                            // UiHelper.differenceOf, and both are read fresh from the hold list
                            // entry rather than from the displayed values.
                            bd.putString("number", UiHelper.differenceOf(
                                    holdInfo.getHoldCount(), holdInfo.getFrozenCount()));
                            bd.putString("last_refresh", "huizong");
                            bd.putString("type", "HUIZONGDROP");
                            intent.putExtra("bd", bd);
                            // Request code 10 is sent, but onActivityResult ignores request codes
                            // and reacts only to result code 59.
                            startActivityForResult(intent, 10);

                            break;
                        case 4:
                            // Type 4 sends QUERYTOTAL with the opposite isbuy mapping, true for a
                            // 购入 holding, and with no price or last_refresh extra.
                            Intent totalIntent = new Intent();
                            totalIntent.setClass(context, DropActivity.class);
                            totalIntent.setAction("QUERYTOTAL");
                            Bundle totalBd = new Bundle();
                            totalBd.putBoolean("isbuy", values[1]
                                    .equals("购入") ? true : false);
                            totalBd.putString("stuffcode", dataManager.getTradeCallback().getTradeData().getCodeByName()
                                    .get(values[0]));
                            totalBd.putString("number", UiHelper.differenceOf(
                                    holdInfo.getHoldCount(), holdInfo.getFrozenCount()));
                            totalBd.putString("type", "QUERYTOTAL");
                            totalIntent.putExtra("bd", totalBd);
                            startActivityForResult(totalIntent, 10);
                            break;
                        default:
                            break;
                    }

                }
            }
        });

        // refreshData runs before the adapter below exists, so this first call takes its adapter
        // == null branch. The adapter created right after then shows the arrays that this call
        // filled.
        refreshData();
        scheduleTimer();

        adapter = new StuffInfoAdapter2(context, labels, values);
        listView.setAdapter(adapter);

        /* 持仓详情 */
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session request runs first, and openHoldDetail is called only from its
                // success callback.
                requestData(new ResponseRunnable() {
                    @Override
                    public void whenSuccessResponseFromLoginQuote(HashMap<String, Object> data) {
                        openHoldDetail(data);
                    }
                });
            }
        });
    }

    /**
     * Opens QueryHoldDetail with the direction flag (true for 购入), the record count, the stuff
     * code mapped back from the displayed name and the returned RESOUCE rows. The rows are wrapped
     * in a one-element list because the receiving screen reads element 0 of the "list" extra.
     */
    private void openHoldDetail(HashMap<String, Object> buildParams) {
        Intent intent = new Intent(context, QueryHoldDetail.class);
        intent.putExtra("方式:", values[1].equals("购入") ? true : false);
        intent.putExtra("RECODE_COUNT", (String) buildParams.get("recordcount"));
        intent.putExtra("stuffcode", dataManager.getTradeCallback().getTradeData().getCodeByName()
                .get(values[0]));
        intent.putExtra("fromtradequery", true);
        Bundle bd = new Bundle();
        ArrayList rows = new ArrayList();
        rows.add((ArrayList<String>) buildParams.get("RESOUCE"));
        bd.putParcelableArrayList("list", rows);
        intent.putExtras(bd);
        intent.setAction("HOMEDETAIL");
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 59 from either child started here, the drop screen or the hold detail, also
        // closes this screen.
        if (resultCode == 59) {
            finish();
        }
    }

    /**
     * 根据bean更新页面中的数据
     */
    public void refreshData() {

        ArrayList<BalanceInfo> ht = dataManager.getTradeCallback().getTradeData().getHoldList();

        // When the list is missing or shorter than position, nothing is rebuilt and the labels and
        // values from the last run stay in place.
        if ((ht != null) && (ht.size() > position)) {
            BalanceInfo holdInfo = new BalanceInfo();
            holdInfo = dataManager.getTradeCallback().getTradeData().getHoldList().get(position);

            // New arrays are built on every call, so each handler message hands the adapter fresh
            // references.
            labels = new String[8];
            values = new String[8];
            labels[0] = "商品:";
            labels[1] = "方式:";
            labels[2] = "持牌数:";
            labels[3] = "摘牌均价:";
            labels[4] = "当前持有价:";
            labels[5] = "转让价:";
            labels[6] = "实时盈亏:";
            labels[7] = "已交订金:";


            values[0] = dataManager.getTradeCallback().getTradeData().getNameByCode().get(holdInfo.getStuffCode());
            values[1] = holdInfo.getDirection();
            values[2] = holdInfo.getHoldCount();
            values[3] = holdInfo.getAveragePrice();
            values[4] = holdInfo.getHoldPrice();
            // This placeholder stays only when the direction is neither 购入 nor 售出.
            values[5] = "转让价需更新";
            values[6] = holdInfo.getProfit();
            values[7] =  holdInfo.getDeposit();


            /**
             * 获取当前的摘牌市场交易对象
             */
            HashMap<String, String> qb = new HashMap<String, String>();


            // Finds the quote map of the commodity whose name matches the displayed one. The last
            // match wins, and with no match qb stays an empty map and selectedIndex keeps its
            // earlier value.
            for (int i = 0; i < dataManager.getTradeCallback().getTradeData().getStuffNames().size(); i++) {
                if (values[0].equals(dataManager.getTradeCallback().getTradeData().getStuffNames().get(i))) {
                    qb = dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffCodes().get(i));
                    selectedIndex = i;
                }
            }

            // 方式：购入 取出售股价
            if (values[1].equals("购入")) {
                // Any exception while formatting the quote makes the transfer price show "--".
                try {
                    values[5] = DialogUtil.formatNumber(qb.get("sell"));
                } catch (Exception e) {
                    values[5] = "--";
                }
            }
            // 方式：售出 取购入价格
            else if (values[1].equals("售出")) {
                try {
                    values[5] = DialogUtil.formatNumber(qb.get("buy"));
                } catch (Exception e) {
                    values[5] = "--";
                }
            }

            /**
             * 判断是否需要计算实时盈亏
             */

            int localnow = dataManager.getTradeCallback().getTradeData().getMarketState();
            // Real-time profit is recomputed only when the market state is none of 0, 1, 3 and the
            // buy quote is present and not "--". Otherwise it shows "--".
            boolean notNight = (localnow == 0) || (localnow == 1)
                    || (localnow == 3);
            if (!notNight && qb.get("buy") != null && !(qb.get("buy")).equals("--")) {
                // Profit totals are keyed by commodity name followed by direction, so the shown
                // holding is found with values[0] + values[1]; a missing key shows "--".
                HashMap<String, String> maps = new ProfitAggregator(
                        context).buildTotals();

                if (maps.get(values[0] + values[1]) != null) {
                    values[6] = DialogUtil.formatNumber(String.valueOf(maps.get(values[0]
                            + values[1])));
                } else {
                    values[6] = "--";
                }

                holdList = new ArrayList<String>();
                HashMap<String, String> detail = new HashMap<String, String>();

            } else {
                values[6] = "--";
            }

            // Only the first call, made from onCreate before the adapter field is set, takes this
            // branch; timer ticks go through refreshHandler.
            if (adapter == null) {
                adapter = new StuffInfoAdapter2(context, labels, values);
                adapter.notifyDataSetChanged();
            } else {
                refreshHandler.sendEmptyMessage(0);
            }

        }

    }

	/* (non-Javadoc)
     * @see android.app.Activity#onStop()
	 */
    @Override
    protected void onStop() {
        // Stops polling while the screen is not visible; onRestart schedules it again.
        cancelTimer();
        super.onStop();
    }

	/* (non-Javadoc)
     * @see android.app.Activity#onRestart()
	 */
    @Override
    protected void onRestart() {
        scheduleTimer();
        super.onRestart();
    }

    /**
     * 清除定时刷新
     */
    private void cancelTimer() {
        // Both references are dropped after cancelling because a cancelled Timer or TimerTask
        // cannot be scheduled again, so scheduleTimer has to build new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 启动定时刷新
     */
    private void scheduleTimer() {
        // Calls must alternate with cancelTimer. A second call without a cancel would schedule the
        // same task again, and Timer rejects that with IllegalStateException; onStop cancels
        // before onRestart schedules.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            // The task runs on the Timer's own thread, so refreshData is posted to the UI thread,
            // where views and the adapter may be touched.
            timerTask = new TimerTask() {
                public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                refreshData();
                            }
                        });
                }
            };
        }

        if (timer != null && timerTask != null) {
            // The first refresh comes after 2000 ms and then one follows every 1000 ms, with
            // fixed-delay timing.
            timer.schedule(timerTask, 2000, 1000);
        }
    }

    @Override
    protected void onDestroy() {

        // Ends polling so that no queued refresh runs against a destroyed activity.
        cancelTimer();
        super.onDestroy();
    }

}
