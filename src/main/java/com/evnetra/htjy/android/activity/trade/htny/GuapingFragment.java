/*
 * Lists a closing order against an existing hold at a chosen price and quantity. The hold comes
 * either from arguments of type QUERYDETAILGUAPING or from the hold list. Tapping the hold id runs
 * OpenDetailTask, which queries hold details in the background and opens QueryHoldDetail with
 * request code 1. onActivityResult then loads the picked hold's id, code, direction and quantity
 * and sets up the panel. initOrderPanel fills the texts and wires the build button, which checks
 * quantity, permission and price rules, then confirms or runs SubmitTask to send order_list_close.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnetra.htjy.android.Config;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseFragment2;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.InputLengthWatcher;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;
import com.evnetra.htjy.android.widget.trade.htny.QuickPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class GuapingFragment extends BaseFragment2 {

	/**
	 * Used as the action of the intent that opens QueryHoldDetail.
	 */
	private final String dropAction = "DROP";
	private final String menuKey = "MENU_GUAPING";
	Context context;
	public Dialog dialog;

	QuoteHelper quoteService;

	String stuffCode;

	Button buildButton;

	TextView rangeText;
	TextView lowestUnitText;
	TextView directionText;
	QuickPopupWindow orderDialog;
	TextView holdIdText;
	TextView commodityText;

	ChangeAccountWidget accountWidget;

	EditText quantityEdit;
	EditText priceEdit;

	private TradeDataManager tradeSession;
	private Boolean tradePrompt;
	private String stuffName;

	/**
	 * Direction of the close order; it defaults to buy and is replaced by the arguments or by the
	 * picked hold.
	 */
	Boolean isBuy = true;
	String holdId;
	/**
	 * Quantity available on the hold; it is put into the quantity field and shown as the upper end
	 * of the range.
	 */
	String number;
	String type = "";

	private Vector<String> accountCodes;

	public static String stuffCodeValue = null;
	public static String holdTypeValue = null;
	public static String holdIdValue = null;
	public static String tradePriceValue = null;
	public static String tradeNumberValue = null;
	public static String tradeUnitValue = null;
	public static String stuffNameValue = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater
				.inflate(R.layout.guapingfragment, container, false);

		context = getActivity();
		tradeSession = TradeDataManager.getInstance(context);

		quoteService = new QuoteHelper(context);
		accountCodes = tradeSession.getTradeCallback().getTradeData().getAccountCodes();

		bindViews(view);
		Bundle bundle = getArguments();

		if (bundle != null) {
			// When arguments are given, "type" must be present or equals throws. Only
			// QUERYDETAILGUAPING fills the panel now. The other two types store the values and
			// lock the account widget when it is set, leaving the panel and the build button unset until a hold
			// comes back through onActivityResult.
			type = bundle.getString("type");
			if (type.equals("QUERYDETAILGUAPING")) {
				holdId = bundle.getString("holdid");
				stuffCode = bundle.getString("stuffcode");
				isBuy = bundle.getBoolean("isbuy", true);
				number = bundle.getString("number");
				initOrderPanel();
			}
			else if (type.equals("HOMGUAPING") || type.equals("QUERYTOTAL")) {
				isBuy = bundle.getBoolean("isbuy", true);
				stuffCode = bundle.getString("stuffcode");
				number = bundle.getString("number");
				if (accountWidget != null) {
					accountWidget.setClickable(false);
					accountWidget.reset();
				}
			}
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The hold id text is the only control here that starts picking a hold from the list.
	 */
	private void bindViews(View view) {

		lowestUnitText = (TextView) view.findViewById(R.id.tv_lowestunit);
		holdIdText = (TextView) view.findViewById(R.id.tv_holdid);
		directionText = (TextView) view.findViewById(R.id.tv_fangshi);
		commodityText = (TextView) view.findViewById(R.id.tv_holdcommodity);
		rangeText = (TextView) view.findViewById(R.id.tv_handrange);
		priceEdit = (EditText) view.findViewById(R.id.et_guapingjia);
		quantityEdit = (EditText) view.findViewById(R.id.et_allowoperation);
		buildButton = (Button) view.findViewById(R.id.bt_build);

		holdIdText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openHoldDetail();
			}
		});
	}

	public void submitOrder() {

		executeTask(
				new SubmitTask(
						this));
	}

	@SuppressLint("WorldReadableFiles")
	private void initOrderPanel() {

		// Needs stuffCode set, since both the name and element 22 of the info row are looked up by
		// it.
		stuffName = tradeSession.getTradeCallback().getTradeData().getStuffNameByCode()
				.get(stuffCode);
		// 设置最小挂牌单位
		lowestUnitText
				.setText("当前最小报价单位是" + (String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap().get(stuffCode)).get(22) + "元,请输入整数倍价格.");
		if (isBuy) {
			directionText.setText("购入");
		} else {
			directionText.setText("售出");
		}
		// The 1 is overwritten below by number, so the field ends up showing the hold's quantity,
		// e.g. 30 with the range (摘牌范围:1-30).
		quantityEdit.setText("1");
		priceEdit.setText("");
		// 设置持仓编号，持仓品种，可操作数量

		if (holdId != null) {
			// When holdId is null the text keeps whatever it showed before.
			holdIdText.setText(holdId);
		}
		commodityText.setText(stuffName);
		quantityEdit.setText(number);
		rangeText.setText("(摘牌范围:1-" + number + ")");

		quantityEdit
				.addTextChangedListener(new InputLengthWatcher(quantityEdit,
						19, getActivity()));

		buildButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断可交易数量以及该交易方式的权限
				SharedPreferences prefs2 = context
						.getSharedPreferences("set"
								+ tradeSession.getTradeCallback().getAccountInfo()
										.getAccountId(), Context.MODE_PRIVATE);
				tradePrompt = prefs2.getBoolean("TRADEPROMPT", true);

				DecimalFormat df = new DecimalFormat("#.00");
				// Element 22 of the info row, the minimum quote unit that the price must be a
				// whole multiple of.
				double number = Double
						.valueOf((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
								.get(stuffCode)).get(22));
				if (((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData()
						.getStuffInfoMap().get(stuffCode)).get(10))
						.equals("0")
						&& ((String) ((ArrayList) tradeSession.getTradeCallback().getTradeData().getStuffInfoMap()
								.get(stuffCode)).get(11)).equals("0")) {
					DialogUtil
							.showAlert(context,
									"您的可交易数量为0，请确认账户状态！如确认账户状态正常，请重新登录重试！");
					return;
				}
				// Buy closes are gated by permission key C_L_B_O and sell closes by C_L_B_C; a
				// value of "0" stops the order.
				if (isBuy
						&& ((String) ((HashMap) tradeSession.getTradeCallback().getTradeData().getStuffPermissions()
								.get(stuffCode)).get("C_L_B_O")).equals("0")) {
					DialogUtil.showAlert(context, "对不起，您没有此商品挂牌购入权限 ");
					return;
				}
				if (!isBuy
						&& ((String) ((HashMap) tradeSession.getTradeCallback().getTradeData().getStuffPermissions()
								.get(stuffCode)).get("C_L_B_C")).equals("0")) {
					DialogUtil.showAlert(context, "对不起，您没有此商品挂牌售出权限 ");
					return;
				}

				// The checks then run in the same order as for a new listing: empty quantity,
				// whole number, empty price, price format and unit multiple.
				if (quantityEdit.getText().toString().length() <= 0)// 数量非空
				{
					DialogUtil.showAlert(context, "数量不能为空");
					return;
				}

				if (!DialogUtil.isInteger(quantityEdit.getText().toString())
						|| quantityEdit.getText().toString().contains(".")) {
					DialogUtil.showAlert(context, "数量必须为整数");
					return;
				}
				if (priceEdit.getText().toString().length() <= 0)// 价格非空
				{
					DialogUtil.showAlert(context, "价格不能为空");
					return;
				}

				double xx;
				try {
					// Example: unit 0.01 and price 3.456 give 345.60, which rounds to 346 and
					// fails the next check, while price 3.45 gives 345.00 and passes.
					xx = Double.valueOf(df.format(Double
							.valueOf(priceEdit.getText().toString()) / number));
				} catch (NumberFormatException e) {
					DialogUtil.showAlert(context, "价格格式不正确");
					return;
				}

				if ((Math.round(xx) != Double.valueOf(df.format(Double
						.valueOf(priceEdit.getText().toString()) / number)))) {
					DialogUtil
							.showAlert(context, "价格必须为最小报价单位的整数倍");
					return;
				}

				if (tradePrompt) {
					showConfirmDialog();
				} else {
					submitOrder();
				}
			}
		});
	}

	private void showConfirmDialog() {
		orderDialog = new QuickPopupWindow(context);
		StringBuffer buffer = new StringBuffer();
		buffer.append("商品名称:  ").append(stuffName).append("\n");
		// 买卖方式确定
		buffer.append("方        式:  ")
				.append("挂平" + (isBuy ? "购入" : "售出")).append("\n");
		buffer.append("商品数量:  ").append(quantityEdit.getText().toString())
				.append("\n");
		buffer.append("商品价格:  ").append(priceEdit.getText().toString());
		orderDialog.show("挂平", buffer.toString()).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderDialog.getPopupWindow().dismiss();
						submitOrder();
					}
				});
	}

	// 跳转到查询详情
	public void openHoldDetail() {

		// The query runs in the background, and the hold list opens only after it reports success.
		executeTask(
				new OpenDetailTask(
						this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// State is reset and data is read only when resultCode is 0X01, so a pick that returns
		// any other result keeps the current hold and panel.
		switch (requestCode) {
		case 0X01:
			if (resultCode == 0X01) {
				isBuy = true;
				number = "";
				holdId = "";
				// isBuy, number and holdId are reset first and then replaced by the extras; isBuy
				// falls back to true when its extra is missing.
				isBuy = data.getBooleanExtra("isbuy", true);
				holdId = data.getStringExtra("holdid");
				stuffCode = data.getStringExtra("stuffcode");
				number = data.getStringExtra("number");
				initOrderPanel();
			}
			break;
		}
		// Called for every request code, including 0X01.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Lists a hold to close: order_list_close with HOLD_ID, CODE, BS (1 buy, 2 sell), QTY and PRICE. */
	static class SubmitTask extends AsyncTask<Void, Void, Boolean> {
		private final GuapingFragment fragment;
		private final HashMap<String, String> params = new HashMap<String, String>();
		private HashMap<String, Object> result;

		/**
		 * Values are captured at construction, so editing the fields afterwards does not change an
		 * order already submitted.
		 */
		SubmitTask(GuapingFragment fragment) {
			this.fragment = fragment;
			// HOLD_ID ties the close to the hold that was picked or passed in; it is null when no
			// hold id was given.
			params.put("HOLD_ID", fragment.holdId);
			params.put("CODE", fragment.stuffCode);
			params.put("BS", fragment.isBuy ? "1" : "2");
			params.put("QTY", fragment.quantityEdit.getText().toString());
			params.put("PRICE", fragment.priceEdit.getText().toString());
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// Runs on a background thread, and the returned map's result entry decides which
			// message onPostExecute shows.
			result = new QuoteHelper(fragment.context).call("order_list_close", params);
			return (Boolean) result.get("result");
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			DialogUtil.showMessage(fragment.context, ok ? "委托成功" : (String) result.get("message"));
		}
	}

	/** Loads the hold details and lets the user pick one (QueryHoldDetail, request 1). */
	static class OpenDetailTask extends AsyncTask<Void, Void, Boolean> {
		private final GuapingFragment fragment;
		private final HashMap<String, Object> holds = new HashMap<String, Object>();
		private String result;

		OpenDetailTask(GuapingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// Fills holds with the query result and returns a status text; Config supplies the key
			// and account values, and 20 and Config.DF_REQ_TIMEOUT are passed as given.
			result = fragment.tradeSession.getTradeCallback().getTradeData().queryHoldDetailWithResult(Config.getValue("tradeQsKey"),
					Config.getValue("jyzh"), Config.getValue("cpsjyzh"), 20, Config.DF_REQ_TIMEOUT, holds, fragment.getActivity());
			// Success only when the status text equals the success string; any other text is shown
			// to the user as the error.
			return "成功".equals(result);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (!ok) {
				DialogUtil.showMessage(fragment.context, result);
				return;
			}
			Intent intent = new Intent(fragment.context, QueryHoldDetail.class);
			intent.setAction(fragment.dropAction);
			// The record count is sent as text, and the RESOUCE entry is wrapped in a one-element
			// list stored under list.
			intent.putExtra("RECODE_COUNT", String.valueOf(holds.get("recordcount")));
			ArrayList list = new ArrayList();
			list.add(holds.get("RESOUCE"));
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", list);
			intent.putExtras(bundle);
			// Request code 0X01 is the one that onActivityResult handles.
			fragment.startActivityForResult(intent, 0X01);
		}
	}
}
