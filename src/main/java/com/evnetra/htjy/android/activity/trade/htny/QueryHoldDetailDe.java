/*
 * Shows one hold taken from a list passed in by the caller, recomputes its price and profit once a
 * second, and opens order screens or cancels stop orders for it. onCreate unpacks the list and
 * position, then calls refreshHoldData once to build the adapter. It then starts a Timer whose
 * task calls refreshHoldData again on the main thread. refreshHoldData finds the hold's product in
 * the shared trade data, stores that index in selectedIndex, and writes the current price, profit
 * and stop fields into the ReportRecord held in holdList. The adapter displays that record. Every
 * action button reads selectedIndex and currentHold as the latest refresh left them.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.trade.adapter.ReportRecord;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.adapter2.HoldSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 持仓详细
 */
@SuppressLint("HandlerLeak")
public class QueryHoldDetailDe extends SessionActivity {
    Context context;
    Timer timer;
    TimerTask refreshTask;
    TradeDataManager dataManager;
    HoldSummaryAdapter adapter;
    /**
     * Starts empty and stays empty if the extras carry no usable "list" entry; both
     * refreshHoldData and the end of onCreate call get(position) on it, which throws
     * IndexOutOfBoundsException on an empty list.
     */
    private List<ReportRecord> holdList;
    private int position;
    private ListView listView;
    private Button firstLeftButton;
    private Button firstRightButton;
    Button secondLeftButton;
    Button secondRightButton;
    private Button guapingButton;
    /**
     * Index into the parallel stuffIds and stuffKeys lists for this hold's product, set by
     * refreshHoldData and read by every quote and permission check below.
     */
    public int selectedIndex = 0;
    /**
     * refreshHoldData replaces this with the element of holdList at position, so the buttons, the
     * handler and the adapter all see the object the refresh just wrote.
     */
    ReportRecord currentHold = new ReportRecord();
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; the message content is ignored and only the current record is handed to the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setItem(currentHold);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.queryholddetailde_ny);
        context = this;
        dataManager = TradeDataManager.getInstance(context);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        holdList = new ArrayList<ReportRecord>();
        try {
            // The first element of the "list" extra is itself cast to the list of holds. Any
            // exception here, such as missing extras, a missing key, an empty list or a wrong
            // type, is swallowed and leaves holdList empty.
            holdList = (ArrayList<ReportRecord>) bundle.getParcelableArrayList("list").get(0);
        } catch (Exception e) {
            //ingore error
        }
        // Index of the hold to show in holdList; defaults to 0 when the extra is absent.
        position = intent.getIntExtra("positionid", 0);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView_detial);
        listView.setCacheColorHint(0);
        firstLeftButton = (Button) findViewById(R.id.btn_first_left);
        firstRightButton = (Button) findViewById(R.id.btn_first_right);
        secondLeftButton = (Button) findViewById(R.id.btn_second_left);
        secondRightButton = (Button) findViewById(R.id.btn_second_right);
        guapingButton = (Button) findViewById(R.id.bt_guaping);
        // Must run before setAdapter below, because this first call is what creates the adapter.
        refreshHoldData();
        startRefresh();
        listView.setAdapter(adapter);
        firstLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isbuy=false;
                // A "--" buy quote for the selected product counts as having no valid quote, and
                // the action is refused with a toast; the other action buttons use the same guard.
                if((( dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffKeys()
                        .get(selectedIndex)))).get("buy").equals("--")){
                    Toast.makeText(context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
                }else {
                    // isbuy is false only for a "购入" hold, so a "售出" hold sends true; the other
                    // buttons compute the same flag inline.
                    if (currentHold.getPrice().equals("购入")) {
                        isbuy = false;
                    } else {
                        isbuy = true;
                    }

                    Intent intent = new Intent();
                    intent.setClass(context, DropActivity.class);
                    intent.setAction("DETAILDROP_MARKET");
                    intent.putExtra("holdid", currentHold.getSymbol());
                    intent.putExtra("isbuy", isbuy);
                    intent.putExtra("stuffcode", dataManager.getTradeCallback().getTradeData().getStuffCodes()
                            .get(currentHold.getReportType()));
                    intent.putExtra("handaveprice", currentHold.getProfit());
                    // The market-order screen gets a quantity computed by UiHelper from the hold's
                    // name, direction, amount and account, while the limit-order screen below gets
                    // the raw amount.
                    intent.putExtra("number", UiHelper.computeNumber(dataManager, currentHold.getName(),
                            isbuy, currentHold.getAmount(), currentHold.getAccount()));
                    // Request code 10 is shared by all three launches; onActivityResult ignores it
                    // and acts only on result code 59.
                    startActivityForResult(intent, 10);
                }
            }
        });
        firstRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if((( dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffKeys()
                        .get(selectedIndex)))).get("buy").equals("--")){
                    Toast.makeText(context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(context, DropActivity.class);
                    intent.setAction("DETAILDROP_APPOINT");
                    intent.putExtra("isbuy", !currentHold.getPrice().equals("购入"));
                    intent.putExtra("stuffcode", dataManager.getTradeCallback().getTradeData().getStuffCodes().get(currentHold.getReportType()));
                    intent.putExtra("handaveprice", currentHold.getProfit());
                    // The limit-order screen also gets the value from getFee, which the
                    // market-order screen does not receive.
                    intent.putExtra("buildprice", currentHold.getFee());
                    intent.putExtra("number", currentHold.getAmount());
                    intent.putExtra("holdid", currentHold.getSymbol());
                    startActivityForResult(intent, 10);
                }
            }
        });
        guapingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if((( dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffKeys()
                        .get(selectedIndex)))).get("buy").equals("--")){
                    Toast.makeText(context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
                }else {
                    Intent intent;
                    intent = new Intent();
                    intent.setClass(context, GuaPingActivity.class);
                    intent.setAction("QUERYDETAILGUAPING");
                    // GuaPingActivity reads its values from a Bundle under "bd", with the amount
                    // as a string and the action name repeated under "type".
                    Bundle bundle = new Bundle();
                    bundle.putString("holdid", currentHold.getSymbol());
                    bundle.putString("stuffcode", dataManager.getTradeCallback().getTradeData().getStuffCodes().get(currentHold.getReportType()));
                    bundle.putBoolean("isbuy", !currentHold.getPrice().equals("购入"));
                    bundle.putString("number", currentHold.getAmount());
                    bundle.putString("type", "QUERYDETAILGUAPING");
                    intent.putExtra("bd", bundle);
                    startActivityForResult(intent, 10);
                }
            }

        });

        secondLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The quote and permission checks run when the user confirms, not when the
                        // dialog opens, so they use the data from the latest refresh.
                        if((( dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffKeys()
                                .get(selectedIndex)))).get("buy").equals("--")){
                            Toast.makeText(context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
                        }else if(((dataManager.getTradeCallback().getTradeData().getPermissions().get(dataManager.getTradeCallback().getTradeData().getStuffKeys().get(selectedIndex)))).get("W_D_S_L_P").equals("0")){
                            DialogUtil.showMessage(context,"对不起，您没有此商品撤销止损单权限");
                        }else{
                            submitStopOrder("1");
                        }
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };
                DialogUtil.showConfirmDialog(context, "订单信息", "确定撤销止损单吗？", "确定", "取消", confirmListener, cancelListener);
            }
        });

        secondRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if((( dataManager.getTradeCallback().getTradeData().getQuotes().get(dataManager.getTradeCallback().getTradeData().getStuffKeys()
                                .get(selectedIndex)))).get("buy").equals("--")){
                            Toast.makeText(context, "该商品信息异常,无法进行此操作", Toast.LENGTH_LONG).show();
                        }else if(((dataManager.getTradeCallback().getTradeData().getPermissions().get(dataManager.getTradeCallback().getTradeData().getStuffKeys().get(selectedIndex)))).get("W_D_S_P_P").equals("0")){
                            DialogUtil.showMessage(context,"对不起，您没有此商品撤销止盈单权限");
                        }else{
                            submitStopOrder("2");
                        }
                    }

                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };
                DialogUtil.showConfirmDialog(context, "订单信息", "确定撤销止盈单吗？", "确定", "取消", confirmListener, cancelListener);
            }
        });
        ReportRecord report = new ReportRecord();
        report = holdList.get(position);
        String id = report.getReportType();
        // Row visibility uses the trade mode of the stuff code mapped from the hold's report type.
        String typeCode = dataManager.getTradeCallback().getTradeData().getStuffCodes().get(id);
        updateRowVisibility(typeCode);

    }

    public void submitStopOrder(final String type) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                // order_stop_cancel with HOLD_ID and TYPE (1 stop-loss, 2 take-profit).
                final HashMap<String, String> params = new HashMap<String, String>();
                // The hold id is read from currentHold when the runnable runs, so it reflects the
                // latest refresh.
                params.put("HOLD_ID", currentHold.getSymbol());
                params.put("TYPE", type);
                new AsyncTask<Void, Void, HashMap<String, Object>>() {
                    @Override
                    protected HashMap<String, Object> doInBackground(Void... v) {
                        // The network call runs in doInBackground; onPostExecute shows the success
                        // text when "result" is true, otherwise the returned "message".
                        return new QuoteHelper(context).call("order_stop_cancel", params);
                    }

                    @Override
                    protected void onPostExecute(HashMap<String, Object> result) {
                        DialogUtil.showMessage(context, (Boolean) result.get("result") ? "撤单成功" : (String) result.get("message"));
                    }
                }.execute();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 59 from any child closes this screen and returns RESULT_OK with
        // refresh_data=true to the caller; if the child returned no Intent, a new one is created.
        if (resultCode == 59) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("refresh_data", true);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Runs on the main thread, from onCreate and then from the Timer. The setters below
     * change the record stored in holdList itself, so the values written here carry over between
     * refreshes.
     */
    public void refreshHoldData() {
        currentHold = holdList.get(position);
        String code = null;
        String currPrice = null;
        String profitTime = null;
        String act = currentHold.getName();
        HashMap<String, String> data = new HashMap<String, String>();
        // Matches the hold's report type against stuffIds, then uses the same index into
        // stuffKeys, so the two lists must stay parallel. If nothing matches, code and currPrice
        // stay null, data stays an empty map, and selectedIndex keeps its previous value.
        for (int i = 0; i < dataManager.getTradeCallback().getTradeData().getStuffIds().size(); i++) {
            if (currentHold.getReportType()
                    .equals(dataManager.getTradeCallback().getTradeData().getStuffIds().get(i))) {
                // Element 1 of the product's info list is the code that ProfitAggregator receives.
                code = dataManager.getTradeCallback().getTradeData().getStuffInfo()
                        .get(dataManager.getTradeCallback().getTradeData().getStuffKeys().get(i))
                        .get(1);
                data = (dataManager.getTradeCallback().getTradeData().getQuotes()
                        .get(dataManager.getTradeCallback().getTradeData().getStuffKeys().get(i)));
                selectedIndex = i;
                break;
            }
        }
        int actIndex = dataManager.getTradeCallback().getTradeData().getTradeMode(act);

        // Modes 2 and 5 use the opposite side of the quote: a "购入" hold takes "sell" with sign
        // "1", and a "售出" hold takes "buy" with sign "-1". Mode 4 takes "new" with sign "1". Any
        // other mode leaves currPrice and profitTime null.
        switch (actIndex) {
            case 5:
            case 2:
                // 买价卖价切换
                if (currentHold.getPrice().equals("购入")) {
                    profitTime = "1";
                    currPrice = data.get("sell");
                } else if (currentHold.getPrice().equals("售出")) {
                    profitTime = "-1";
                    currPrice = data.get("buy");
                }
                break;
            case 4:
                profitTime = "1";
                currPrice = data.get("new");
        }

        try {
            // The formatted current price is stored through setReportId; a value that parseNumber
            // rejects with NumberFormatException is stored as "--".
            currentHold.setReportId(DialogUtil.parseNumber(currPrice));
        } catch (NumberFormatException e) {
            currentHold.setReportId("--");
        }

        // The value from getCurrency gates the stop-loss cancel button. Null, "0.00" and "--" all
        // count as none, are normalized to "--", and disable the button.
        if (currentHold.getCurrency() != null
                && !(currentHold.getCurrency().equals("0.00"))
                && !currentHold.getCurrency().equals("--")) {
            secondLeftButton.setClickable(true);
        } else {
            currentHold.setCurrency("--");
            disableButton(secondLeftButton);
        }

        // getDirection gates the take-profit cancel button by the same rule.
        if (currentHold.getDirection() != null
                && !(currentHold.getDirection().equals("0.00"))
                && !currentHold.getDirection().equals("--")) {
            secondRightButton.setClickable(true);
        } else {
            currentHold.setDirection("--");
            disableButton(secondRightButton);
        }

        int marketStatus = dataManager.getTradeCallback().getTradeData().getMarketStatus();
        // Market statuses 0, 1 and 3 show "--" for profit without computing it; every other status
        // goes to the default branch.
        switch (marketStatus) {
            case 0:
            case 1:
            case 3:
                currentHold.setStartTime("--");
                break;
            default:
                // 最新价无效时不计算盈亏
                if (data.get("new") == null || data.get("new").equals("--")) {
                    currentHold.setStartTime("--");
                    break;
                }
                try {
                    ProfitAggregator machine = new ProfitAggregator(context);
                    // Profit comes from the current price, the getProfit value (also sent as
                    // handaveprice), the amount, the product code and the sign chosen above. It is
                    // formatted by parseNumber and stored through setStartTime.
                    String result = machine.computeProfit(currPrice,
                            currentHold.getProfit(), currentHold.getAmount(), code, profitTime);
                    currentHold
                            .setStartTime(DialogUtil.parseNumber(result));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    currentHold.setStartTime("--");
                    // This break only leaves the switch, so the adapter update below still runs.
                    break;
                }
        }

        // The first call comes from onCreate on the main thread and builds the adapter directly.
        // Later calls come from the timer and go through the handler.
        if (adapter == null) {
            adapter = new HoldSummaryAdapter(context, currentHold);
            adapter.notifyDataSetChanged();
        } else {
            // Every call after the first hands the updated record to the adapter through the
            // handler.
            handler.sendEmptyMessage(0);
        }
    }

    private void updateRowVisibility(String typeCode) {
        TableRow line1 = null;
        TableRow line2 = null;
        TableRow line3 = null;
        line1 = (TableRow) findViewById(R.id.tr_commonmode_line1);
        line2 = (TableRow) findViewById(R.id.tr_commonmode_line2);
        line3 = (TableRow) findViewById(R.id.tr_freemode_line1);
        // Modes 2 and 5 hide the free-mode row, and mode 4 hides both common-mode rows; any other
        // mode leaves all three visible.
        int act = dataManager.getTradeCallback().getTradeData().getTradeMode(typeCode);
        switch (act) {
            case 5:
            case 2:
                line3.setVisibility(View.GONE);
                break;
            case 4:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                break;
        }
    }

    private void disableButton(Button button) {
        button.setClickable(false);
        // The button stops taking clicks and gets the sp_bg_ny background.
        button.setBackgroundResource(R.drawable.sp_bg_ny);
    }

    @Override
    protected void onDestroy() {
        // Normally onStop has already cleared both fields, so this call does nothing.
        stopRefresh();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The refresh runs only while the screen is visible; onRestart schedules it again.
        stopRefresh();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        startRefresh();
        super.onRestart();
    }

    /**
     * A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only once, so both
     * are nulled here so that startRefresh creates fresh ones.
     */
    private void stopRefresh() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Call only when nothing is scheduled, because scheduling the same refreshTask twice throws
     * IllegalStateException. onCreate and onRestart, which follows onStop, both meet this.
     */
    private void startRefresh() {
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The buttons' state changes in refreshHoldData, so it runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first refresh comes 2000 ms after startRefresh, then one every
                            // 1000 ms, each posted to the main thread.
                            refreshHoldData();
                        }
                    });
                }
            };
        }
        if ((timer != null) && (refreshTask != null))
            timer.schedule(refreshTask, 2000L, 1000L);
    }
}
