/*
 * Shows the details of one order and lets the user cancel it. onCreate reads the order rows and a
 * row index from the intent and resolves the product code for that row. It then fills the list
 * with fixed labels against the row's columns, and hides the cancel button unless the status
 * column reads 已委托 or 部分成交. A cancel tap is throttled and checked against the product's status and
 * rights, then confirmed in a dialog. cancelOrder then runs the request through executeTask and,
 * when the result is "0", finishWithIndex hands the row index back to the caller.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.Config;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.adapter2.StuffDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryETrustDe extends SessionActivity {

	/**
	 * Rows of the order table, each an ArrayList<String> of columns; column 1 is the product name
	 * and column 9 the status text.
	 */
	ArrayList<ArrayList<String>> orderList = new ArrayList<ArrayList<String>>();
	private TradeDataManager tradeManager;
	int index;

	String orderCode;
	Context context;
	Button cancelButton;
	int orderState;

	Dialog dialog;

	/**
	 * Time of the last accepted cancel tap, used to drop repeated taps.
	 */
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryetrustde_ny);

		context = this;
		tradeManager = TradeDataManager.getInstance(this);
		Intent intent = getIntent();

		// The caller wraps the row list as element 0 of a parcelable list under "list", so it is
		// unwrapped with get(0).
		orderList = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);

		index = intent.getIntExtra("index", 0);
		String oc = orderList.get(index).get(1);
		orderCode = tradeManager.getTradeSession().getTradeData().getStuffCodeMap().get(oc);

		ListView listView = (ListView) findViewById(R.id.listView);
		ImageButton backButton = (ImageButton) findViewById(R.id.back);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		/*
		 * 撤单按钮点击响应事件
		 */
		cancelButton = (Button) findViewById(R.id.btn_cancle_e);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				long currentTime = System.currentTimeMillis();
				// Taps within 400 ms of the last accepted one are ignored, e.g. a tap at 1000 ms
				// followed by one at 1300 ms does nothing.
				if (currentTime - lastClickTime > 400) {
					lastClickTime = currentTime;

					String orderCodeSer = orderCode;

					orderState = Integer.valueOf(tradeManager.getTradeSession().getTradeData()
							.getStuffStatus(orderCodeSer));
					// While the product status is 2 or 5, a W_D_T_P right of "0" blocks the cancel
					// with a message instead of the dialog.
					if ((orderState == 2 || orderState == 5)
							&& ((tradeManager
									.getTradeSession().getTradeData().getStuffRightMap().get(orderCodeSer))
									.get("W_D_T_P")).equals("0")) {
						DialogUtil.showMessage(context, "对不起，您没有此商品撤销订单的权限");
					} else {

						new AlertDialog.Builder(context)
								.setTitle(R.string.alert_ny)
								.setMessage(R.string.comfimcancletruse_ny)
								.setPositiveButton(R.string.confirm_ny,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												try {
													cancelOrder();
												} catch (Exception e) {
												}
											}
										})
								.setNegativeButton(R.string.cancel_ny, null)
								.show();
					}
				}
			}
		});

		// Labels line up by position with the row's columns, so label i is shown next to
		// data.get(i).
		String[] fields = { "单号:", "商品:", "方式:", "数量:", "订单价:", "止损价:", "止盈价:",
				"冻结订金:", "冻结手续费:", "订单状态:", "有效期限:", "电话交易员:" };
		ArrayList<String> data = orderList.get(index);

		// Replaces orderCode with the code at the same position as the first product name equal to
		// column 1.
		for (int i = 0; i < tradeManager.getTradeSession().getTradeData().getStuffNames().size(); i++) {
			if (data.get(1).equals(tradeManager.getTradeSession().getTradeData().getStuffNames().get(i))) {
				orderCode = tradeManager.getTradeSession().getTradeData().getStuffCodes().get(i);
				break;
			}
		}

		// Only orders whose status reads 已委托 or 部分成交 keep the cancel button.
		if (!(data.get(9).equals("已委托") || data.get(9).equals("部分成交"))) {
			cancelButton.setVisibility(View.GONE);
		}

		listView.setAdapter(new StuffDetailAdapter(context, fields, orderList
				.get(index)));

	}

	/**
	 * 撤单确定响应方法
	 */
	public void cancelOrder() {

		executeTask(new ThreadCallBack(this, false) {

			private String result;

			public void requestData(
					com.evnetra.htjy.android.network.Request request) {
				super.requestData(request);
				stopProgressDialog();
				
				// handleResult receives every result, success or not; only "0" also closes this
				// screen.
				tradeManager.getTradeSession().getTradeData().handleResult(result, QueryETrustDe.class);

				if (result.equals("0")) {		
					finishWithIndex();
				}
			}

			@Override
			public void execute() {
				result = tradeManager
						.getTradeSession()
						.getTradeData()
						.cancelOrder(orderCode, Config.getValue("tradeQsKey"),
								Config.getValue("jyzh"),
								Config.getValue("orgNo"),
								Config.getValue("sssProduct"), QueryETrustDe.this);
			}
		});
	}

	/**
	 * 成功撤单后，设置intent返回信息函数
	 */
	public void finishWithIndex() {
		Intent intent = new Intent();
		intent.putExtra("index", index);
		// Result code 1 with the row index tells the caller which row was cancelled.
		this.setResult(1, intent);
		finish();
	}

}
