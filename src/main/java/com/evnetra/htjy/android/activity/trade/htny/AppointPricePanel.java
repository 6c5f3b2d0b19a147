/*
 * Drives the appoint-price order form inside a layout owned by another fragment. The constructor
 * and initWithStuff bind the shared views. setupListeners resets the form and wires the buy/sell
 * tabs and the order button, and startTimers refreshes the quote view once a second. Commodity
 * attributes come from positional entries of the stuff info list, and loadStuffInfo copies them
 * into static fields. The order button runs a chain of permission and input checks and only then
 * calls submitOrder, which sends an order_condition request off the main thread and shows the
 * outcome.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.ui.helper.ProfitAggregator;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

@SuppressLint("ValidFragment")
public class AppointPricePanel extends BaseFragment2 {


    /**
     * Static, so shared by every instance. Each loadStuffInfo call overwrites these with the last
     * loaded commodity's entries 12, 15, 16, 5, 6, 3 and 4.
     */
    public static String priceDecimals= null;
    public static String maxPrice= null;
    public static String minPrice= null;
    public static String prevClose= null;
    public static String openPrice= null;
    public static String stuffNameCode= null;
    public static String stuffUnit= null;
    String stuffCode;


    TextView priceView;
    TextView changeView;
    TextView changePercentView;
    TextView buyView;
    TextView saleView;
    TextView highView;
    TextView lowView;
    TextView openView;
    TextView closeView;
    TextView extentView;
    Button buildButton;
    public Dialog dialog;

    EditText priceEdit;
    EditText quantityEdit;
    TextView buyTab;
    TextView sellTab;
    TextView handRangeView;
    TextView bottomView;

    // 交易提示框
    private Boolean tradePrompt;
    /**
     * Set to the commodity's display name from the code-to-name map in setupListeners.
     */
    private String stuffLimit;

    CheckBox autoGuapaiBox;

    Timer timer;
    TimerTask timerTask;

    /**
     * True while the buy tab is selected; submitOrder turns it into BS "1", and false into "2".
     */
    Boolean buySide = true;
    /**
     * Built at field initialisation, so it binds to the Looper of the thread constructing the
     * panel. Timer ticks arrive here as what 1, so refreshQuote runs on that thread rather than on
     * the Timer thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
            case 1:
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;

                refreshQuote(map);

                break;

            default:
                break;
            }
        }
    };

    View rootView;
    Context context;
    private TradeDataManager appContext;
    Bundle arguments;
    QuoteHelper quoteService;
    private Vector<String> commodityNames;


    /**
     * Views are bound at once so the fragment can call setupVisibility and initWithStuff on them.
     * stuffCode is still null here, so bindViews skips loading commodity info.
     */
    public AppointPricePanel(Context context,View rootView, Bundle arguments) {
    	this.rootView = rootView;

    	this.context = context;
        appContext = TradeDataManager.getInstance(context);

        this.arguments = arguments;

    	bindViews(rootView);

    	quoteService = new QuoteHelper(context);
    	commodityNames = appContext.getTradeCallback().getStuffData().getStuffNames();
    }

    void initWithStuff(String stuffCode, View rootView) {

    	this.stuffCode = stuffCode;

    	this.rootView = rootView;
    	appContext = TradeDataManager.getInstance(context);

    	bindViews(rootView);

    	// When arguments exist, their stuffcode replaces the parameter. A panel opened with a
    	// passed code therefore keeps that code after another pick, and a bundle without the key
    	// sets it to null.
    	if (arguments != null) {
            String type = arguments.getString("type");
            this.stuffCode = arguments.getString("stuffcode");
            // Only the homembuild entry enables the order button and wires the listeners here; the
            // fragment path calls setupListeners itself afterwards.
            if (type != null && type.equals("homembuild")) {
            	buildButton.setEnabled(true);

            	loadStuffInfo(this.stuffCode);

            	setupListeners();
            }
        }

    	quoteService = new QuoteHelper(context);

    	commodityNames = appContext.getTradeCallback().getStuffData().getStuffNames();

    	ProfitAggregator helper = new ProfitAggregator(context);
    	HashMap<String, String> totals = helper.buildTotals();
    }

    private void bindViews(View rootView) {

    	// Commodity attributes are loaded only when a code is already known, as happens when
    	// initWithStuff rebinds after setting stuffCode.
    	if (stuffCode != null) {
    		loadStuffInfo(stuffCode);
    	}

        priceView = (TextView) rootView.findViewById(R.id.tv_price);
        changeView = (TextView) rootView.findViewById(R.id.tv_change);
        changePercentView = (TextView) rootView.findViewById(R.id.tv_change_percentage);
        buyView = (TextView) rootView.findViewById(R.id.tv_buy);
        saleView = (TextView) rootView.findViewById(R.id.tv_sale);
        highView = (TextView) rootView.findViewById(R.id.tv_high);
        lowView = (TextView) rootView.findViewById(R.id.tv_low);
        openView = (TextView) rootView.findViewById(R.id.tv_open);
        closeView = (TextView) rootView.findViewById(R.id.tv_close);
        extentView = (TextView) rootView.findViewById(R.id.tv_extent);
        autoGuapaiBox = (CheckBox) rootView.findViewById(R.id.cb_autoguapai);

        bottomView = (TextView) rootView.findViewById(R.id.tv_bottom);
        handRangeView = (TextView) rootView.findViewById(R.id.tv_handrange);
        quantityEdit = (EditText) rootView.findViewById(R.id.et_allowoperation);

        buyTab = (TextView) rootView.findViewById(R.id.textview_buy);
        sellTab = (TextView) rootView.findViewById(R.id.tv_sell);
        buildButton = (Button) rootView.findViewById(R.id.bt_build);
        priceEdit = (EditText) rootView.findViewById(R.id.et_price);

        // The appoint price range label is blanked on every bind.
        TextView appointpricerange = (TextView) rootView.findViewById(R.id.tv_appointpricerange);
        appointpricerange.setText("");

        priceEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 点击价格框时把焦点和软键盘交给数量框
                quantityEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) quantityEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(quantityEdit, 0);
            }
        });

        setupEditText(quantityEdit, null);
    }

    void setupListeners() {

    	if (stuffCode != null) {
    		loadStuffInfo(stuffCode);
    	}

        stuffLimit = appContext.getTradeCallback().getStuffData().getCodeNameMap().get(stuffCode);

        // Reset both inputs and select the buy side, so each newly chosen commodity starts from an
        // empty buy order.
        quantityEdit.setText("");
        priceEdit.setText("");
        buyTab.setBackgroundResource(R.drawable.two_button_left_red);
        sellTab.setBackgroundResource(R.drawable.build_tv_bg_ny);
        buySide = true;

        // Both inputs get the same watcher type, so an edit to either one recomputes the bottom
        // summary.
        quantityEdit.addTextChangedListener(new PriceTextWatcher());
        priceEdit.addTextChangedListener(new PriceTextWatcher());

        // 数量范围
        ArrayList<String> stuffInfo = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode);
        // Entry 10 of the info list is shown as the lower bound and UiHelper.getMaxQuantity as the
        // upper. For example, entry "1" and a maximum of 50 show "(数量范围:1~50)".
        handRangeView.setText("(数量范围:" + stuffInfo.get(10) + "~" + UiHelper.getMaxQuantity(appContext, stuffCode) + ")");

       buyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Restyles only on a real side change, so tapping the already selected tab does
                // nothing.
                if (buySide == false) {
                    buyTab.setBackgroundResource(R.drawable.two_button_left_red);
                    sellTab.setBackgroundResource(R.drawable.two_button_right_white);

                    sellTab.setTextColor(context.getResources().getColor(R.color.build_title_default));
                    buyTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));

                    buySide = true;
                }
            }
        });

        sellTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (buySide) {
                    buyTab.setBackgroundResource(R.drawable.two_button_left_white);
                    sellTab.setBackgroundResource(R.drawable.two_button_right_red);

                    buyTab.setTextColor(context.getResources().getColor(R.color.build_title_default_ny));
                    sellTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));

                    buySide = false;
                }
            }
        });

        // 下单按钮：校验输入后提交
        buildButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 当前商品在受限列表中时提示并不允许交易
                String[] array = {};
                boolean upperIsolated = false;
                for (int i = 0; i < array.length; i++) {
                    String limitCommodities = array[i];

                    if (limitCommodities.equals(stuffCode)) {
                        DialogUtil.showMessage(context, "该商品不允许此交易");
                        upperIsolated = true;
                    }
                }

                if (upperIsolated) {
                    return;
                }

                // 读取交易提示框设置
                SharedPreferences sharedPreferences = context.getSharedPreferences("set" + appContext.getTradeCallback().getUserInfo().getUserId(), Context.MODE_PRIVATE);
                tradePrompt = sharedPreferences.getBoolean("TRADEPROMPT", true);

                // Entries 10 and 11 both being "0" means there is no tradable quantity. This is
                // checked before the rights, so its message takes precedence.
                if (appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(10).equals("0") && appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(11).equals("0")) {
                    DialogUtil.showMessage(context, "您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
                    return;
                } else if (buySide) {

                    // The buy side is blocked when the commodity's rights map holds "0" under
                    // C_L_B_O; the sell side checks C_L_C_O the same way.
                    if (appContext.getTradeCallback().getStuffData().getStuffRightMap().get(stuffCode).get("C_L_B_O").equals("0")) {
                        DialogUtil.showMessage(context, "对不起，您没有此商品售出摘牌权限 ");
                        return;
                    }
                } else if (!buySide) {
                    if (appContext.getTradeCallback().getStuffData().getStuffRightMap().get(stuffCode).get("C_L_C_O").equals("0")) {
                        DialogUtil.showMessage(context, "对不起，您没有此商品购入条件摘牌权限");
                        return;
                    }
                }

                if (quantityEdit.getText().toString().length() <= 0) {
                    DialogUtil.showMessage(context, "数量不能为空");
                    return;
                } else {
                    // Quantity must be numeric and contain no '.', so "5.0" is refused even if
                    // isNumeric accepts it.
                    if (!DialogUtil.isNumeric(quantityEdit.getText().toString()) || quantityEdit.getText().toString().contains(".")) {
                        DialogUtil.showMessage(context, "数量必须为整数");
                        return;
                    }
                }

                if (priceEdit.getText().toString().length() <= 0) {
                    DialogUtil.showMessage(context, "价格不能为空");
                    return;
                } else {
                    if (!DialogUtil.isNumeric(priceEdit.getText().toString())) {
                        DialogUtil.showMessage(context, "价格必须为数字，请输入数字");
                        return;
                    }
                    // Entry 12 gives the allowed decimal places; the same parsed value is put into
                    // the error text.
                    if (!DialogUtil.checkDecimalPlaces(priceEdit.getText().toString(), DialogUtil.parseDecimalPlaces(appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(12)))) {
                        String strtemp = "价格最多为" + DialogUtil.parseDecimalPlaces(appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(12)) + "位小数";
                        DialogUtil.showMessage(context, strtemp);
                        return;
                    }
                    // Compared after parsing, so "0", "0.0" and "0.00" are all refused.
                    if (Double.parseDouble(priceEdit.getText().toString()) == 0) {
                        DialogUtil.showMessage(context, "价格不能为0");
                        return;
                    }
                }

                submitOrder();
            }
        });
    }

    /**
     * Redraws every quote label through UiHelper.showQuote from the stored stuffCode. Nothing is
     * drawn until a commodity is set.
     */
    public void refreshQuote(HashMap<String, String> map) {

       // 有商品代码时刷新行情
       if (stuffCode != null) {
    	   UiHelper.showQuote(appContext, context, priceView, buyView, saleView, lowView, highView, openView, extentView, closeView, changeView, changePercentView, stuffCode);
       }
    }

    /**
     *  点击下单按钮且输入校验通过后调用
     */
    public void submitOrder() {
        // The three nulls are only the varargs array. doInBackground ignores them.
        // order_condition with CODE, BS (1 buy, 2 sell), QTY, PRICE and AUTO (1 to list automatically).
        final HashMap<String, String> order = new HashMap<String, String>();
        // Values are read on the calling thread before the task starts, so edits made while the
        // request runs don't change the order sent.
        order.put("CODE", stuffCode);
        order.put("BS", buySide ? "1" : "2");
        order.put("QTY", quantityEdit.getText().toString());
        order.put("PRICE", priceEdit.getText().toString());
        order.put("AUTO", autoGuapaiBox.isChecked() ? "1" : "0");
        new AsyncTask<Void, Void, Void>() {
            HashMap<String, Object> result;

            @Override
            protected Void doInBackground(Void... params) {
                // The blocking service call runs off the main thread; its map is held in a task
                // field for onPostExecute.
                result = quoteService.call("order_condition", order);
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // The "result" entry is unboxed as a Boolean. True shows the success text;
                // otherwise the service's own message is shown.
                DialogUtil.showMessage(context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
            }

        }.execute(new Void[]{null,null,null});
    }

    /**
     * 把商品的价格位数、涨跌停价等信息读入静态字段
     * @param stuffCode 商品代码
     */
    void loadStuffInfo(String stuffCode) {

        AppointPricePanel.priceDecimals = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(12);
        AppointPricePanel.maxPrice = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(15);
        AppointPricePanel.minPrice = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(16);
        AppointPricePanel.prevClose = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(5);
        AppointPricePanel.openPrice = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(6);
        AppointPricePanel.stuffNameCode = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(3);
        AppointPricePanel.stuffUnit = appContext.getTradeCallback().getStuffData().getStuffInfoMap().get(stuffCode).get(4);
    }

    /**
     * Hides four rows of the shared layout (ll_top_price_line_1, ll_jiagao, ll_jiadi,
     * ll_youxiaoqi) and shows the auto-listing row, whose checkbox becomes AUTO in submitOrder.
     */
    public void setupVisibility() {

        LinearLayout topPriceLine1 = (LinearLayout) rootView.findViewById(R.id.ll_top_price_line_1);
        topPriceLine1.setVisibility(View.GONE);
        LinearLayout top = (LinearLayout) rootView.findViewById(R.id.ll_jiagao);
        top.setVisibility(View.GONE);
        LinearLayout bottom = (LinearLayout) rootView.findViewById(R.id.ll_jiadi);
        bottom.setVisibility(View.GONE);
        LinearLayout shixiao = (LinearLayout) rootView.findViewById(R.id.ll_youxiaoqi);
        shixiao.setVisibility(View.GONE);
        LinearLayout autoguapai = (LinearLayout) rootView.findViewById(R.id.ll_autoguapai);
        autoguapai.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled Timer can't be scheduled again, so both are nulled to let startTimers build
     * fresh ones. A second call finds nulls and does nothing.
     */
    public void stopTimers() {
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
     * An existing task is kept, so calling this twice doesn't double the tick rate.
     */
    public void startTimers() {
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer thread, so only a Message crosses over to the handler,
                    // with the built totals as msg.obj.
                    ProfitAggregator helper = new ProfitAggregator(context);
                    HashMap<String, String> totals = helper.buildTotals();

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = totals;

                    handler.sendMessage(msg);
                }
            };

            // Zero delay, then every 1000 ms, so the first refresh happens immediately.
            timer.schedule(timerTask, 0, 1000L);
        }
    }

    @Override
    public void onStop() {
    	// Cancels the ticks when this fragment stops, before the superclass handles the stop.
    	stopTimers();

    	super.onStop();
    }

    /**
     * 数量或价格输入变化时更新底部信息
     */
    class PriceTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Recomputes the summary from the quantity field and the current price text after
            // every edit of either field.
            UiHelper.updateBottomView(appContext, quantityEdit, bottomView, stuffCode, priceEdit.getText().toString());
        }
    }
}
