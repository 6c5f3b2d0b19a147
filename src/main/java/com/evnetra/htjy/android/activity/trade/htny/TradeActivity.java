/*
 * Shows trading accounts, their profit summaries and per-goods position rows in a list, and
 * rebuilds that list on a timer. A daemon Timer task builds a totals map through ProfitAggregator
 * off the UI thread and posts it to uiHandler. uiHandler then refills the shared rows list through
 * buildRows and notifies the adapter. startRefresh creates the rows, the adapter, the list
 * listeners and the timer; it runs from onStart once the session is ready, or later from
 * broadcasts. onPause cancels the timer, and ActionReceiver restarts the refresh after an account
 * change or finishes the activity on log-off or a stop request.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.DelegatingAdapter;
import com.evnetra.htjy.android.model.LoginAccount;
import com.evnetra.htjy.android.model.QuoteInfo;
import com.evnetra.htjy.android.trade.adapter.AccountInfo;
import com.evnetra.htjy.android.trade.adapter.AccountItemFactory;
import com.evnetra.htjy.android.trade.adapter.BalanceInfo;
import com.evnetra.htjy.android.trade.adapter.BlankItemFactory;
import com.evnetra.htjy.android.trade.adapter.GoodsItem;
import com.evnetra.htjy.android.trade.adapter.HoldingGroups;
import com.evnetra.htjy.android.trade.adapter.ItemFactory;
import com.evnetra.htjy.android.trade.adapter.PlatformItem;
import com.evnetra.htjy.android.trade.adapter.ProfitSummaryRow;
import com.evnetra.htjy.android.trade.adapter.TradeGoodsTitleRow;
import com.evnetra.htjy.android.service.PriceService;
import com.evnetra.htjy.android.service.htny.HeartBeatService;
import com.evnetra.htjy.android.session.SessionLoader;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class TradeActivity extends SessionActivity {

    /**
     * This handler is created on the main thread, so handleMessage runs there. buildRows mutates
     * the list the adapter reads, and it must finish before notifyDataSetChanged; it also needs
     * rows to have been created by startRefresh.
     */
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 刷新行情
            HashMap<String, String> map = (HashMap<String, String>) msg.obj;
            buildRows(map);
            adapter.notifyDataSetChanged();
        }
    };
    ListView listView;
    /**
     * buildRows clears and refills this list in place, so the adapter built in startRefresh keeps
     * seeing current rows without being recreated.
     */
    ArrayList<ItemFactory> rows; // 相当于后台数据集合
    DelegatingAdapter adapter;
    Context context;
    ArrayList<String> sortedCodes = new ArrayList<String>();
    private TradeDataManager session;
    ActionReceiver receiver2;
    ProfitAggregator quoteFetcher;

    /**
     * Adapter position of the first visible child, kept by the scroll listener so that child
     * indexes can be converted to adapter positions when panels are collapsed.
     */
    int scrollFirstVisible = 0;
    ImageView bottomButton;

    Timer refreshTimer;
    TimerTask refreshTask;

    /**
     * Only onPause touches these, removing the runnable from uiHandler and resetting the count.
     */
    private Runnable pendingTask;
    protected int pendingCount = 0;

    @Override
    protected void close() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tradeactivity_ny);
        context = this;
        quoteFetcher = new ProfitAggregator(context);
        session = TradeDataManager.getInstance(context);
        listView = (ListView) findViewById(R.id.lv_list);

        // Registered here and unregistered only in onDestroy, so broadcasts are handled even while
        // the activity is paused.
        receiver2 = new ActionReceiver();
        IntentFilter actionFilter = new IntentFilter("changeaccount");
        actionFilter.addAction("defaultstuff");
        actionFilter.addAction("LOGOFF");
        actionFilter.addAction("STOPTRADEACTIVITYREFRESH");
        registerReceiver(receiver2, actionFilter);

        // Once the base data has loaded, PriceService is started; if loading fails, a message
        // dialog is shown. Both callbacks check context for null first.
        SessionLoader sessionLoader = new SessionLoader(context, new SessionLoader.SessionListener() {

            @Override
            public void onSuccess() {

                if (context != null) {
                    Intent intent = new Intent(context, PriceService.class);
                    context.startService(intent);
                }
            }

            @Override
            public void onFailure() {
                if (context != null)
                    // 出错
                    DialogUtil.showMessage(context, "行情模块初始化失败", 0);
            }

        });
        sessionLoader.fetchBaseData();
        // Enabled here and disabled in onDestroy, so the heartbeat flag follows this activity's
        // lifetime.
        HeartBeatService.beatEnabled = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the session is not ready yet, the list stays empty until a "defaultstuff" broadcast
        // calls startRefresh.
        if (session.isReady()) {
            startRefresh();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Timer-based refresh is rescheduled only if onPause cleared the timer. onStart runs right
        // after this, and when the session is ready startRefresh cancels this task and timer and
        // replaces them.
        if (session.isReady() && refreshTimer == null) {
            refreshTimer = new Timer(true);
            refreshTask = new TimerTask() {

                @Override
                public void run() {
                    HashMap<String, String> tempMap = new ProfitAggregator(context).buildTotals();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = tempMap;
                    uiHandler.sendMessage(message);
                }
            };
            // The first rebuild runs after one second, then once every second.
            refreshTimer.schedule(refreshTask, 1000, 1 * 1000);
        }
    }

    public void startRefresh() {
        // A new list is created on each call, and the adapter created later in this method is
        // bound to it.
        rows = new ArrayList<ItemFactory>();

        HashMap<String, String> totalMap = new ProfitAggregator(context).buildTotals();
        // Fills the rows synchronously so the list has content before the first timer tick, which
        // comes five seconds later.
        buildRows(totalMap);

        session.getTradeCallback().getAccountState().setAccountChanged(false);

        // The previous task and timer are cancelled before new ones are made, so repeated calls,
        // such as one per "changeaccount" broadcast, leave only one timer running.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                // 获取行情信息
                HashMap<String, String> tempMap = new ProfitAggregator(context).buildTotals();
                Message message = new Message();
                message.what = 1;
                message.obj = tempMap;
                uiHandler.sendMessage(message);
            }
        };

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // The true argument makes the timer thread a daemon.
        refreshTimer = new Timer(true);
        refreshTimer.schedule(refreshTask, 5000, 1000);

        adapter = new DelegatingAdapter(context, rows); // 初始化适配器，数据集合
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollFirstVisible = firstVisibleItem;
            }

        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(1101); // 结束自身
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a goods row toggles its button panel, and at most one panel is kept open
                // at a time. The open position is stored in the account state, with -1 meaning
                // none is open.
                ItemFactory row = adapter.getRow(position);
                if (row instanceof GoodsItem) {
                    LinearLayout liuu = (LinearLayout) view.findViewById(R.id.ll_button);

                    if (liuu.getVisibility() == View.GONE) {
                        // 如果已经有tag之前的visible，需要先卸载。
                        if (session.getTradeCallback().getAccountState().getExpandedPosition() != -1) {
                            // Child i of the list is adapter position i + scrollFirstVisible. For
                            // example, with scrollFirstVisible 7, child 2 is checked as position
                            // 9, and its panel is hidden if that item is a goods row.
                            for (int i = 0; i < parent.getChildCount(); i++) {
                                if (parent.getItemAtPosition(i + scrollFirstVisible) instanceof GoodsItem) {
                                    View childAt = parent.getChildAt(i);
                                    if (childAt.findViewById(R.id.ll_button) != null) {
                                        ((LinearLayout) childAt.findViewById(R.id.ll_button))
                                                .setVisibility(View.GONE);
                                    }

                                }

                            }
                        }
                        liuu.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        // When the tapped row is the last visible one, the list scrolls to it so
                        // the newly opened panel is brought into view.
                        if (listView.getLastVisiblePosition() == position) {
                            listView.smoothScrollToPosition(position, 200);
                        }

                        session.getTradeCallback().getAccountState().setExpandedPosition(position);
                    } else if (liuu.getVisibility() == View.VISIBLE) {
                        liuu.setVisibility(View.GONE);
                        session.getTradeCallback().getAccountState().setExpandedPosition(-1);
                    }
                }
                // A tap on an account row does nothing when the account is active (status "1") and
                // in the current environment; any other account logs out.
                if (row instanceof AccountItemFactory) {
                    LoginAccount account = ((AccountItemFactory) row).getAccount();
                    if (account.getEnvironmentId() == session.getTradeCallback().getAccountState().getEnvironmentId()
                            && account.getStatus().equals("1")) {

                    } else {
                        UiHelper.logoutAccount(context);
                    }
                }
            }
        });

        bottomButton = (ImageView) findViewById(R.id.bt_showBottom);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowT = System.currentTimeMillis();
                // Taps within 400 ms of the last accepted one are ignored. lastClickTime is
                // static, so the window is shared by all instances.
                if (nowT - TradeActivity.lastClickTime > 400) {
                    TradeActivity.lastClickTime = nowT;
                    Intent menuIntent = new Intent(context, TradeActivityMenu.class);
                    // Request code 1 is handled in onActivityResult, where result 1 opens
                    // LoginList.
                    startActivityForResult(menuIntent, 1);
                }
            }
        });
    }

    /**
     * Rebuilds rows from scratch. For each account group it adds a blank separator (except before
     * the first group) and a platform header named from the group's first account, so every group
     * must be non-empty. For each active account on the current platform and environment it then
     * adds an account row, a profit summary built from map, a goods title, and one or two rows per
     * goods code.
     */
    public void buildRows(HashMap<String, String> map) {
        rows.clear();

        HoldingGroups groups = new HoldingGroups(context);
        ArrayList<ArrayList<LoginAccount>> accountGroups = groups.getGroups();

        for (int j = 0; j < accountGroups.size(); j++) {

            PlatformItem platformInfo = new PlatformItem(
                    session.getTradeCallback().getAccountState().getPlatformName(accountGroups.get(j).get(0).getPlatformId()),
                    session.getTradeCallback().getAccountState().getEnvironmentName(accountGroups.get(j).get(0).getEnvironmentId()));
            if (j != 0) {
                BlankItemFactory bp = new BlankItemFactory();
                rows.add(bp);
            }
            rows.add(platformInfo);

            for (int k = 0; k < accountGroups.get(j).size(); k++) {
                LoginAccount account = accountGroups.get(j).get(k);
                if (account.getStatus().equals("1") && account.getPlatformId() == session.getTradeCallback().getAccountState().getPlatformId() && account.getEnvironmentId() == session.getTradeCallback().getAccountState().getEnvironmentId()) {
                    AccountItemFactory aip = new AccountItemFactory(context);
                    aip.setAccount(account);
                    rows.add(aip);

                    ProfitSummaryRow pip = new ProfitSummaryRow(context, account, map);
                    rows.add(pip);

                    TradeGoodsTitleRow goodsRow = new TradeGoodsTitleRow(context);
                    rows.add(goodsRow);

                    ArrayList<BalanceInfo> ba = session.getTradeCallback().getTradeData().getBalances();
                    // The codes are sorted before they are read, so goods rows follow the order
                    // produced by sortCodes.
                    session.getTradeCallback().getTradeData().sortCodes();
                    sortedCodes = session.getTradeCallback().getTradeData().getSortedCodes();
                    if (sortedCodes != null) {
                        for (int i = 0; i < sortedCodes.size(); i++) {
                            String prefix2 = session.getTradeCallback().getTradeData().getGoodsNames().get(sortedCodes.get(i));// 品种
                            String env_id = sortedCodes.get(i);// 环境编号id
                            int status = session.getTradeCallback().getTradeData().getTradeStatus(env_id);

                            String statusStr = String.valueOf(status);
                            AccountInfo buyAccount = new AccountInfo();
                            AccountInfo sellAccount = new AccountInfo();

                            // Both sides start with "--" placeholders; a side whose platform
                            // number is still "--" after the balance scan is treated as having no
                            // position.
                            buyAccount.setEnvirNumber(prefix2); // 环境编号
                            buyAccount.setServer("--");// 浮动盈亏
                            buyAccount.setBranch(
                                    (String) ((HashMap) session.getTradeCallback().getTradeData().getQuotes().get(env_id)).get("buy"));// 相当于做多
                            buyAccount.setBroker("--");
                            buyAccount.setPlatformNumber("--");
                            buyAccount.setAccountType("--");
                            buyAccount.setUserName(statusStr);
                            buyAccount.setPassword("0");

                            sellAccount.setEnvirNumber(prefix2);
                            sellAccount.setServer("--");
                            sellAccount.setBroker("--");
                            sellAccount.setPlatformNumber("--");
                            sellAccount.setAccountType("--");
                            HashMap<String, String> temp = (HashMap) session.getTradeCallback().getTradeData().getQuotes().get(env_id);

                            // For status 2 or 5, the quote's buy price goes into the sell row's
                            // branch and its sell price into the buy row's counter price. Status 4
                            // uses the "new" price for both. Any other status leaves both fields
                            // unset.
                            switch (status) {
                                case 2:
                                case 5:
                                    // 做多 做空颠倒 ，为了适应当前布局，在做多里面放做空数据
                                    sellAccount.setBranch(temp.get("buy"));
                                    buyAccount.setCounterPrice(temp.get("sell"));
                                    break;
                                case 4:
                                    sellAccount.setBranch(temp.get("new"));
                                    buyAccount.setCounterPrice(temp.get("new"));
                                    break;
                            }
                            sellAccount.setPassword("0");
                            sellAccount.setUserName(statusStr);

                            // Each balance whose id equals this code fills one side. Its
                            // getAvailable value is compared with two direction literals, and a
                            // later matching balance with the same direction overwrites the
                            // earlier one.
                            for (int j2 = 0; j2 < ba.size(); j2++) {
                                BalanceInfo mBalanceInfo = ba.get(j2);
                                if (env_id.equals(mBalanceInfo.getId())) {
                                    String status2 = mBalanceInfo.getAvailable();
                                    String mOpenNum = (String) ((HashMap) session.getTradeCallback().getTradeData().getQuotes().get(env_id)).get("new");
                                    String mTotalNum = "--";
                                    // The totals map is keyed by goods name plus the direction
                                    // string. A value that cannot be parsed leaves mTotalNum as
                                    // "--".
                                    if (map.get(session.getTradeCallback().getTradeData().getGoodsNames().get(mBalanceInfo.getId())
                                            + mBalanceInfo.getAvailable()) != null) {
                                        mTotalNum = "--";
                                        try {
                                            String temp2 = String.valueOf(map
                                                    .get(session.getTradeCallback().getTradeData().getGoodsNames().get(mBalanceInfo.getId())
                                                            + mBalanceInfo.getAvailable()));

                                            mTotalNum = String.valueOf(DialogUtil.parseNumber(temp2));

                                        } catch (NumberFormatException e) {

                                        }
                                    }
                                    String txTime = mBalanceInfo.getFrozen();
                                    String txPrice = mBalanceInfo.getTotal();
                                    String market = mBalanceInfo.getMarketValue();

                                    int platform = session.getTradeCallback().getAccountState().getPlatformId();
                                    int envId = session.getTradeCallback().getAccountState().getEnvironmentId();
                                    // The quote is looked up by the current platform and
                                    // environment ids together with the balance's goods id.
                                    QuoteInfo rcvQuoteInfo = session.findQuote(platform, envId, mBalanceInfo.getId());
                                    String buy = rcvQuoteInfo.getBuyPrice() + "";
                                    String sell = rcvQuoteInfo.getSellPrice() + "";

                                    if (mBalanceInfo.getAvailable().equals("购入")) {
                                        // 做多价格,只显示一个条目
                                        buyAccount.setServer(status2);
                                        buyAccount.setBranch(mOpenNum);
                                        buyAccount.setBroker(mTotalNum);
                                        buyAccount.setPlatformNumber(txTime);// 持仓量
                                        buyAccount.setLoginState(txPrice);// 消耗保证金，含保证金
                                        buyAccount.setAccountType(market);
                                        buyAccount.setPassword(buy);
                                    } else if (mBalanceInfo.getAvailable().equals("售出")) {
                                        // 售出持仓量信息
                                        sellAccount.setServer(status2);
                                        sellAccount.setBranch(mOpenNum);
                                        sellAccount.setBroker(mTotalNum);
                                        sellAccount.setPlatformNumber(txTime);
                                        sellAccount.setLoginState(txPrice);// 消耗保证金
                                        sellAccount.setAccountType(market);
                                        sellAccount.setPassword(sell);
                                    }
                                }
                            }
                            // When neither side got a position, one buy-side row is added for the
                            // code; otherwise a row is added for each side that has a position, so
                            // up to two rows.
                            if (buyAccount.getPlatformNumber().equals("--")
                                    && sellAccount.getPlatformNumber().equals("--")) { // 既没有做空也没有做多
                                try {
                                    Integer.valueOf(buyAccount.getUserName());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                GoodsItem goodsInfor = new GoodsItem(context, buyAccount, rows); // 做多
                                rows.add(goodsInfor);
                            } else { // 持仓量包括售出的或购入的不为--，则放数据

                                if (!buyAccount.getPlatformNumber().equals("--")) {
                                    Integer.valueOf(buyAccount.getUserName());
                                    Integer.valueOf(buyAccount.getUserName());

                                    GoodsItem goodsInfor = new GoodsItem(context, buyAccount, rows); // 做多

                                    rows.add(goodsInfor);
                                }
                                if (!sellAccount.getPlatformNumber().equals("--")) {
                                    Integer.valueOf(sellAccount.getUserName());
                                    GoodsItem goodsInfor = new GoodsItem(context, sellAccount, rows);

                                    rows.add(goodsInfor);

                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Static, so the bottom-button debounce survives recreation of the activity.
     */
    private static long lastClickTime = 0L;

    @Override
    public void onBackPressed() {
        // Uses the same result code, 1101, as the back button in the header.
        setResult(1101);
        finish();
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            // The timer is set to null so that onRestart's null check schedules a new one.
            refreshTimer = null;
        }
        if (pendingTask != null) {
            uiHandler.removeCallbacks(pendingTask);
            pendingCount = 0;
            pendingTask = null;
        }
        // The adapter exists only after startRefresh has run; the session can be ready before
        // that, so both are checked.
        if (session.isReady() && adapter != null) {
            // Collapses any open goods panel so that no position is left marked as open when the
            // activity returns.
            session.getTradeCallback().getAccountState().setExpandedPosition(-1);
            adapter.notifyDataSetChanged();
        }
        super.onPause();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1:
                // Result 1 from the menu opens LoginList with request code 2.
                if (resultCode == 1) {
                    Intent intent = new Intent(context, LoginList.class);
                    startActivityForResult(intent, 2);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is released here. The refresh timer stops, a
        // STOP_SERVICE broadcast is sent, and the heartbeat flag is turned off.
        unregisterReceiver(receiver2);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        Intent sevice = new Intent();
        sevice.setAction("STOP_SERVICE");
        sendBroadcast(sevice);
        HeartBeatService.beatEnabled = false;
        super.onDestroy();
    }


    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context,
                              Intent intent) {
            // "changeaccount" restarts the refresh without checking isReady, while "defaultstuff"
            // restarts it only when the session is ready.
            if (intent.getAction().equals("changeaccount")) {
                startRefresh();
            }
            if (intent.getAction().equals("defaultstuff")) {
                if (session.isReady()) {
                    startRefresh();//条件符合的时候才调用
                }
            }
            if (intent.getAction().equals("STOPTRADEACTIVITYREFRESH")
                    || intent.getAction().equals("LOGOFF")) {
                if (refreshTimer != null)
                    refreshTimer.cancel();

                // Marks trading as inactive in the shared account state before closing, and
                // onPause then clears the timer field.
                session.getTradeCallback().getAccountState().setTradeActive(false);
                finish();
            }
        }
    }
}
