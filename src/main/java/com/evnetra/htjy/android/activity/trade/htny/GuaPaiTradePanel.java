/*
 * Drives the listing-pick trade screen: a live quote, a list of open listings for one commodity,
 * and a build button that places an order against the selected listing. A one-second Timer posts
 * to a Handler so the quote is redrawn on the thread that built the panel. Listings load and
 * orders submit through AsyncTasks that write back into this panel's fields. buyMode, stuffCode,
 * selectedId and guaPaiItems form the shared state; tabs, row clicks, broadcasts and the list
 * activity's result change them. The action listeners are wired only when bindStuff sees type
 * "homembuild".
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.adapter.GuapaiInfoAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;
import com.evnetra.htjy.android.ui.helper.UiHelper;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

class GuaPaiTradePanel {
	
	/**
	 * Static, so the value set by loadTradeLimit is shared by every panel instance.
	 */
	public static String tradeLimit = null;
	Boolean buyMode = true;
	String stuffCode;
	
	public Dialog dialog;
	private QuickPopupWindow confirmWidget;
	private String commodityName;
	private String selectedId;
	
	TextView  priceView;
	EditText quantityEdit;
	
	private TextView buyTab;
	private TextView sellTab;
	private TextView priceText;
	private TextView changeText;
	private TextView changePercentText;
	private TextView buyPriceText;
	private TextView sellPriceText;
	private TextView highText;
	private TextView lowText;
	private TextView openText;
	private TextView closeText;
	private TextView extentText;
	
	private TextView handRangeText;
	private TextView bottomText;
	
	private Button buildButton;
	
	private ListView guaPaiList;
	private GuapaiInfoAdapter guaPaiAdapter;
	private ArrayList<TradeRecord> guaPaiItems;
	
	private Boolean tradePrompt;
	
	private TradeDataManager appHolder;
	Context context;
	Bundle arguments;
	Timer refreshTimer;
	public ChangeAccountWidget accountWidget;
	ListRefreshReceiver receiver;
	View rootView;
	
	QuoteHelper guaPaiService;
	
	/**
	 * Order matters here. arguments is set before bindViews because bindInfoViews reads it, and
	 * views are bound before initListHeader adds rows to guaPaiList. The broadcast receiver is
	 * registered as soon as the panel exists.
	 */
	GuaPaiTradePanel(Context ctx, View root, Bundle args) {
		rootView = root;
		appHolder = TradeDataManager.getInstance(ctx);
		context = ctx;
		arguments = args;
		bindViews(rootView);
		initListHeader();
		guaPaiService = new QuoteHelper(ctx);
		registerListReceiver();
	}
	
	private void registerListReceiver(){
		receiver = new ListRefreshReceiver();
		// The plain action reloads unconditionally; ListRefreshReceiver filters the two
		// side-specific actions against buyMode.
		IntentFilter fil = new IntentFilter("GUAPAILISTREFRESH");
		fil.addAction("GUAPAILISTREFRESH_BUY");
		fil.addAction("GUAPAILISTREFRESH_SELL");
		context.registerReceiver(receiver, fil);
	}
	
	void startRefreshTimer() {
		// The null check keeps at most one timer per panel. The first tick fires immediately, then
		// one every 1000 ms. stopRefreshTimer clears the field so this can start again.
		if ( refreshTimer == null){
			refreshTimer = new Timer();
			RefreshTask task = new  RefreshTask();
			refreshTimer.scheduleAtFixedRate(task, 0, 1000);
		}
	}
	
	void bindStuff(String code) {
		stuffCode = code;
		// When arguments exist, their "stuffcode" replaces the code passed in, even if that key is
		// missing and yields null. The button, trade limit and listeners are set up only for
		// "homembuild", but the list reloads with a loading dialog in every case.
		if ( arguments != null ){
			String type = arguments.getString("type");
			stuffCode = arguments.getString("stuffcode");
			if( type != null && type.equals("homembuild") ){
				buildButton.setEnabled(true);
				loadTradeLimit(stuffCode);
				bindActions();
			}
		}
		guaPaiService = new QuoteHelper(context);
		loadList(true);
	}
	
	private void initListHeader(){
		// Both views are inflated with no parent. The header-count check stops a second call from
		// stacking another header and footer onto the list.
		View titleView = LayoutInflater.from(context).inflate(R.layout.guapaiinfoadapter_itemtitle, null);
		View footerView = LayoutInflater.from(context).inflate(R.layout.guapaiinfoadapter_itemfooter, null);
		if( guaPaiList.getHeaderViewsCount() == 0 ){
			guaPaiList.addHeaderView(titleView);
			guaPaiList.addFooterView(footerView);
		}
		footerView.findViewById(R.id.divider).setVisibility(View.GONE);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full listing activity with request code 11; the cast requires the
				// context to be a BuildActivity. A listing chosen there comes back through
				// applyIntentData.
				Intent intent = new Intent(context, GuaPaiListActivity.class);
				intent.putExtra("TYPE", buyMode);
				intent.putExtra("stuffcode", stuffCode);
				((BuildActivity) context).startActivityForResult(intent, 11);
			}
		});
		guaPaiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// the first and the last row are the header and the footer
				if( pos == 0 || pos == guaPaiItems.size() + 1 ) {
					return;
				}
				// List positions count the header row, so with three items position 2 selects
				// index 1 and position 4 is the footer. All flags are cleared first so only the
				// tapped row ends up marked.
				clearSelections();
				selectItem(pos - 1);
			}
		});
		// Starts empty; setItems later swaps in each loaded list.
		guaPaiItems = new ArrayList<TradeRecord>();
		guaPaiAdapter = new GuapaiInfoAdapter(context, guaPaiItems);
		guaPaiList.setAdapter(guaPaiAdapter);
	}
	
	private void clearSelections(){
		Iterator<TradeRecord> itr = guaPaiItems.iterator();
		while (itr.hasNext()) {
			itr.next().setSelected(false);
		}
	}
	
	private void bindViews(View root) {
		// bindInfoViews runs first and already needs arguments, which the constructor sets before
		// calling this.
		bindInfoViews(root);
		priceView = (TextView) root.findViewById(R.id.tv_zhaipaijia);
		handRangeText = (TextView) root.findViewById(R.id.tv_handrange);
		quantityEdit = (EditText) root.findViewById(R.id.et_allowoperation);
		buyTab = (TextView) root.findViewById(R.id.textview_buy);
		sellTab = (TextView) root.findViewById(R.id.tv_sell);
		buildButton = (Button) root.findViewById(R.id.bt_build);
		guaPaiList =  (ListView) root.findViewById(R.id.lv_guapai);
	}
	
	private void bindInfoViews(View root) {
		accountWidget = (ChangeAccountWidget) root.findViewById(R.id.changewidget);
		priceText = (TextView) root.findViewById(R.id.tv_price);
		changeText = (TextView) root.findViewById(R.id.tv_change);
		changePercentText = (TextView) root.findViewById(R.id.tv_change_percentage);
		buyPriceText = (TextView) root.findViewById(R.id.tv_buy);
		sellPriceText = (TextView) root.findViewById(R.id.tv_sale);
		highText = (TextView) root.findViewById(R.id.tv_high);
		lowText = (TextView) root.findViewById(R.id.tv_low);
		openText = (TextView) root.findViewById(R.id.tv_open);
		closeText  = (TextView) root.findViewById(R.id.tv_close);
		extentText = (TextView) root.findViewById(R.id.tv_extent);
		bottomText = (TextView) root.findViewById(R.id.tv_bottom);
		if ( arguments != null ){
			String type = arguments.getString("type");
			if( type != null && type.equals("homembuild") ){
				accountWidget.setClickable(false);
				accountWidget.reset();
			}
		}
	}
	
	private void showBuyTab(){
		buyTab.setBackgroundResource(R.drawable.two_button_left_red);
		sellTab.setBackgroundResource(R.drawable.two_button_right_white);
		sellTab.setTextColor(context.getResources().getColor(R.color.build_title_default));
		buyTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));
	}
	
	@SuppressLint("WorldReadableFiles")
	void bindActions() {
		// Each run returns the panel to buy mode with an empty quantity. commodityName is captured
		// here for the confirmation text.
		commodityName = appHolder.getTradeCallback().getMarketData().getCommodityNames().get(stuffCode);
		quantityEdit.setText("");
		showBuyTab();
		buyMode = true;
		
		// Every edit of the quantity recalculates the bottom preview from the current quantity and
		// price.
		quantityEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				refreshPreview();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		buyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only on a real side change, so tapping the active tab does not reload. A
				// switch reloads listings for the new side with a loading dialog.
				if ( buyMode == false) {
					showBuyTab();
					buyMode = true;
					loadList(true);
				}
			}
		});
		
		sellTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buyMode == true){
					buyTab.setBackgroundResource(R.drawable.two_button_left_white);
					sellTab.setBackgroundResource(R.drawable.two_button_right_red);
					buyTab.setTextColor(context.getResources().getColor(R.color.build_title_default_ny));
					sellTab.setTextColor(context.getResources().getColor(R.color.build_title_selected_ny));
					buyMode = false;
					loadList(true);
				}
			}
		});
		
		buildButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commodity codes that may not be picked; currently none
				String[] limitCodes = {};
				boolean limited = false;
				for ( String code : limitCodes ) {
					if ( code.equals(stuffCode) ) {
						limited = true;
						DialogUtil.showMessage(context, "该商品不允许此交易");
					}
				}
				
				if( limited == true)
					return;
				
				// Preferences are kept per user in a file named "set" plus the user id. A missing
				// TRADEPROMPT key means the confirmation is shown.
				SharedPreferences prefs = context.getSharedPreferences("set" + appHolder.getTradeCallback().getUserInfo().getUserId(), Context.MODE_PRIVATE);
				tradePrompt = prefs.getBoolean("TRADEPROMPT", true);
				
				// Entries 10 and 11 of the commodity's info list are compared as strings. When
				// both are "0", the order is refused with the zero-quantity message.
				if( ((String) ((ArrayList) appHolder.getTradeCallback().getMarketData().getCommodityInfo().get(stuffCode)).get(10)).equals("0") && ((String) ((ArrayList) appHolder.getTradeCallback().getMarketData().getCommodityInfo().get(stuffCode)).get(11)).equals("0")) {
						DialogUtil.showMessage(context, "您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
					return;
				}
				
				// Rights come from the commodity's map: C_L_B_O gates buying and C_L_C_O gates
				// selling. A value of "0" stops the order.
				if( buyMode &&  ((String) ((HashMap) appHolder.getTradeCallback().getMarketData().getTradeRights().get(stuffCode)).get("C_L_B_O")).equals("0") ) {
					DialogUtil.showMessage(context, "对不起，您没有此商品摘牌买入权限 ");
					return;
				}
				if( !buyMode &&  ((String) ((HashMap) appHolder.getTradeCallback().getMarketData().getTradeRights().get(stuffCode)).get("C_L_C_O")).equals("0") ) {
					DialogUtil.showMessage(context, "对不起，您没有此商品摘牌售出权限 ");
					return;
				}
				
				if ( quantityEdit.getText().toString().length() <= 0 ) {
					DialogUtil.showMessage(context, "数量不能为空");
					return;
				}
				// A value passes only if isNumeric accepts it and it has no dot, so "10" goes
				// through while "1.5" is rejected.
				if ( !DialogUtil.isNumeric(quantityEdit.getText().toString()) || quantityEdit.getText().toString().contains(".")  ) {
					DialogUtil.showMessage(context, "数量必须为整数");
					return;
				}
				// The price comes from the selected listing, so an empty list, which clears the
				// price, stops the order here.
				if( priceView.getText().toString().length() <= 0 ) {
					DialogUtil.showMessage(context, "价格不能为空" );
					return ;
				}
				
				// With the prompt on, submission waits for a click in the popup; otherwise the
				// order is sent at once.
				if (tradePrompt == true ) {
					showConfirmDialog();
				} else {
					submitOrder();
				}
			}
		});
	}
	
	
	public void refreshQuote() {
		// Nothing is drawn until a commodity code is bound, so ticks before that do nothing.
		if ( stuffCode != null ) {
			UiHelper.showQuote(
					appHolder, context, priceText, buyPriceText, sellPriceText, lowText, highText, openText, extentText,
					closeText, changeText, changePercentText, stuffCode);
		}
	}
	
	private class RefreshTask extends TimerTask{
		@Override
		public void run() {
			// run() executes on the Timer's thread, so it only posts message 1; the Handler calls
			// refreshQuote on the thread that created this panel.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the panel.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshQuote();
				break;
			}
		}
	};
	
	private void loadList(boolean withloading){
		// Each call starts a separate task. When withloading is false no dialog appears, which
		// keeps background refreshes quiet.
		LoadListTask task = new LoadListTask(this, withloading);
		task.execute(new Void[] {null, null, null});
	}

	private void setItems(ArrayList<TradeRecord> items){
		// Flags on the old list are cleared before it is replaced.
		clearSelections();
		guaPaiItems = items;
		// An empty result hides the list and clears the price. Otherwise the first listing is
		// selected automatically and the list is resized to fit its rows.
		if( guaPaiItems.size() == 0 ) {
			guaPaiList.setVisibility(View.GONE);
			priceView.setText("");
			guaPaiAdapter.setItems(guaPaiItems);
		} else {
			guaPaiList.setVisibility(View.VISIBLE);
			selectedId = guaPaiItems.get(0).getCode();
			selectItem(0);
			DialogUtil.resizeListView(guaPaiList);
		}
	}
	
	private void selectItem(int pos){
		// The price is set before refreshPreview so the preview uses the new listing's value. The
		// range text uses the row's getStatus value, so a status of "50" shows 1~50.
		guaPaiItems.get(pos).setSelected(true);
		selectedId = guaPaiItems.get(pos).getCode();
		priceView.setText(guaPaiItems.get(pos).getVolume());
		refreshPreview();
		guaPaiAdapter.setItems(guaPaiItems);
		handRangeText.setText("(数量范围:1~" + guaPaiItems.get(pos).getStatus() + ")");
	}
	
	private void submitOrder() {
		// The task copies its parameters when built, so later edits do not change an order already
		// under way.
		SubmitOrderTask task = new SubmitOrderTask(this);
		task.execute(new Void[] {null, null, null});
	}
	
	private void showConfirmDialog() {
		confirmWidget = new QuickPopupWindow(context);
        // The summary has four lines: name, direction from buyMode, quantity and price, all read
        // when the popup opens.
        String msgStr = "商品名称:  " + commodityName + "\n"
        	+ "方        式:  " + "摘牌" + (buyMode ? "购入" : "售出") + "\n"
        	+ "商品数量:  " + quantityEdit.getText().toString() + "\n"
        	+ "商品价格:  " + String.valueOf(priceView.getText().toString());
        
        View view = confirmWidget.show("摘牌", msgStr);
        // Clicking the shown view closes the popup and then submits the order.
        view.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		confirmWidget.getPopupWindow().dismiss();	
        		submitOrder();
        		
        	}
		});
	}
	
	private void refreshPreview(){
		// Passes the quantity field and the current price text to UiHelper, which fills
		// bottomText.
		UiHelper.updateBottomInfo(appHolder, quantityEdit, bottomText, stuffCode, priceView.getText().toString());
	}
	
	private void loadTradeLimit(String stuffcode){
		// Reads entry 12 of the commodity's info list into the static tradeLimit; a code with no
		// info entry makes the get run on a null list and throw.
		tradeLimit = (String) ((ArrayList) appHolder.getTradeCallback().getMarketData().getCommodityInfo().get(stuffcode)).get(12);

	}
	
	void resetTabs(){
		buyTab.setText("购入");
		sellTab.setText("售出");
		LinearLayout topPriceRow = (LinearLayout) rootView.findViewById(R.id.ll_diancha);
		topPriceRow.setVisibility(View.GONE);
		LinearLayout priceRow = (LinearLayout) rootView.findViewById(R.id.ll_top_price_line_1);
		priceRow.setVisibility(View.GONE);
		ListView list = (ListView) rootView.findViewById(R.id.lv_guapai);
		list.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.dingjing_devider).setVisibility(View.GONE);
	}
	
	public void stopRefreshTimer(){
		// Cancelling stops future ticks, and clearing the field lets startRefreshTimer create a
		// fresh timer.
		if( refreshTimer != null ){
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * Applies the listing chosen in the list activity: price and id come from the extras. A
	 * "buyorsell" value of "1" puts the panel in sell mode, matching LoadListTask, which queries
	 * side "1" when selling. A missing "buyorsell" extra throws on equals.
	 */
	public void applyIntentData(Intent data) {
		String price = data.getStringExtra("price");
		priceView.setText(price);
		selectedId = data.getStringExtra("id");
		buyMode = !data.getStringExtra("buyorsell").equals("1");
		clearSelections();
		markSelected(selectedId);
		guaPaiAdapter.setItems(guaPaiItems);
		refreshPreview();
	}

	/**
	 * Matches by code, so every row with that code is marked, and no match leaves nothing
	 * selected.
	 */
	private void markSelected(String code){
		Iterator<TradeRecord> itr = guaPaiItems.iterator();
		while ( itr.hasNext() ) {
			TradeRecord item = itr.next();
			if( item.getCode().equals(code) ) {
				item.setSelected(true);
			}
		}
	}
	
	public ChangeAccountWidget getAccountWidget(){
		return this.accountWidget;
	}
	
	
	protected class ListRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The plain action always reloads. A side-specific one reloads only when this panel
			// shows that side's listings: a sell-side change matters in buy mode, a buy-side
			// change in sell mode. These reloads skip the loading dialog.
			if ( intent.getAction().equals("GUAPAILISTREFRESH") ) {
				loadList(false);
			} else if ( intent.getAction().equals("GUAPAILISTREFRESH_SELL")){
				if ( buyMode ) {
					loadList(false);
				}
			} else if ( intent.getAction().equals("GUAPAILISTREFRESH_BUY")){
				if ( !buyMode ) {
					loadList(false);
				}
			}
		}
	}

	/** Loads the listings of the goods on the side this panel takes (sell listings when buying). */
	static class LoadListTask extends AsyncTask<Void, Void, ArrayList<TradeRecord>> {
		private final GuaPaiTradePanel panel;
		private final boolean withLoading;

		LoadListTask(GuaPaiTradePanel panel, boolean withLoading) {
			this.panel = panel;
			this.withLoading = withLoading;
		}

		@Override
		protected void onPreExecute() {
			if (withLoading) {
				// The dialog is stored on the panel so onPostExecute can close it.
				panel.dialog = DialogUtil.showLoading(panel.context, "");
			}
		}

		@Override
		protected ArrayList<TradeRecord> doInBackground(Void... v) {
			// Runs off the main thread with the panel's code and side as they are now: "2" when
			// buying, "1" when selling.
			return HongHuoUtil.query(panel.context, panel.stuffCode, panel.buyMode ? "2" : "1");
		}

		@Override
		protected void onPostExecute(ArrayList<TradeRecord> items) {
			// Dismisses whatever dialog panel.dialog currently holds, then setItems replaces the
			// list on the main thread.
			DialogUtil.dismissLoading(panel.dialog);
			panel.setItems(items);
		}
	}

	/** Takes the selected listing: order_take with LISTING_ID, CODE, BS, QTY and PRICE. */
	static class SubmitOrderTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		private final GuaPaiTradePanel panel;
		private final HashMap<String, String> params = new HashMap<String, String>();

		SubmitOrderTask(GuaPaiTradePanel panel) {
			this.panel = panel;
			// Values are read from the panel now, on the thread building the task. BS is "1" for
			// buying and "2" for selling, the reverse of the side codes LoadListTask queries.
			params.put("LISTING_ID", panel.selectedId);
			params.put("CODE", panel.stuffCode);
			params.put("BS", panel.buyMode ? "1" : "2");
			params.put("QTY", panel.quantityEdit.getText().toString());
			params.put("PRICE", panel.priceView.getText().toString());
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... v) {
			// Each order uses its own QuoteHelper, and the call runs off the main thread.
			return new QuoteHelper(panel.context).call("order_take", params);
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			// A true "result" shows the success message, otherwise the returned "message" text.
			// The list then reloads without a loading dialog.
			DialogUtil.showMessage(panel.context, (Boolean) result.get("result") ? "委托成功" : (String) result.get("message"));
			panel.loadList(false);
		}
	}
}
