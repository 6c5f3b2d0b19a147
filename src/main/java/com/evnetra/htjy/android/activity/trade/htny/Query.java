/*
 * Menu screen for the trade queries: each button either opens a screen at once or sets queryType
 * and starts openQuery on a background task. queryType is state shared across threads: a click
 * writes it, and the task reads it twice, in doInBackground to pick the backend call and in
 * onPostExecute to pick the screen. A TradeResult with an empty errorMessage opens the screen, a
 * non-empty one is shown in an alert, and any other result brings the retry alert. onDestroy
 * unregisters the account widget found in onCreate.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.widget.trade.htny.ChangeAccountWidget;

import java.util.ArrayList;

/**
 * Query menu. Deal query opens its screen directly; the other four buttons first call openQuery
 * and then route by queryType (4, the orders, loads their first page instead).
 */
@SuppressLint("HandlerLeak")
public class Query extends SessionActivity {
	
	Context context;
	Button dealButton;
	Button holdDetailButton;
	Button holdButton;
	Button appointButton;
	Button entrustButton;
	Button accountButton;
	/**
	 * 1 leads to QueryHoldDetail, 2 to QueryHoldTotal, 3 to QueryTrust and 4 to QueryETrust; it
	 * holds 0 until a button sets it.
	 */
	int queryType;//查询方式
	QuoteHelper dataHelper;
	LinearLayout accountLayout;
	private ChangeAccountWidget accountWidget;
	public Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_ny);
		context = this;
		dataHelper = new QuoteHelper(context);	
			
		accountWidget = (ChangeAccountWidget)findViewById(R.id.caw_main);
		//获取各按钮控件
		dealButton = (Button) findViewById(R.id.bt_dealquery);
		holdDetailButton = (Button) findViewById(R.id.bt_holddetailquery);
		holdButton = (Button) findViewById(R.id.bt_holdquery);
		appointButton = (Button) findViewById(R.id.bt_appointtrust);
		entrustButton = (Button) findViewById(R.id.bt_entrustquery);
		accountButton = (Button) findViewById(R.id.bt_accountquery); 
        //设置各按钮颜色
        TextView accountText = (TextView)findViewById(R.id.tv_account);
		// Every menu button takes the account label's current text color, so all of them match it.
		int color = accountText.getCurrentTextColor();
		dealButton.setTextColor(color);
		holdDetailButton.setTextColor(color);
		holdButton.setTextColor(color);
		appointButton.setTextColor(color);
		entrustButton.setTextColor(color);
		accountButton.setTextColor(color);
       
		accountLayout = (LinearLayout)findViewById(R.id.ll_accountquery);
		// The account query row is hidden on entry, and nothing in this class makes it visible
		// again.
		accountLayout.setVisibility(View.GONE);
        
        //成交查询
		dealButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deal query skips openQuery, because QueryDeal runs its own query from its
				// pickers.
				Intent intent = new Intent(context, QueryDeal.class);
				startActivity(intent);
			}
		});
		holdDetailButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				queryType = 1;
				openQuery();	
				
			}
		});
		holdButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				queryType = 2;
				openQuery();
			}
		});
		appointButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryType = 3;
				openQuery();
			}
		});
		//委托查询
		entrustButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryType = 4;
				openQuery();
			}
		});
		
		//返回
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
	}

	private void openQuery() {
		executeTask(new AsyncTask<Object, Void, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					
					if (queryType == 4) {
						// Offset 0 asks for the first page of orders; QueryETrust later passes
						// records.size() for the pages after it.
						return TradeDataManager.getInstance(context).queryEntrust(SessionCallback.ENTRANCE_TYPE_TY, 0);
					}
						// Types 1 to 3 only need the session to open; the screens they start get
						// flags in their Intents, not rows.
						return dataHelper.openQuery(SessionCallback.ENTRANCE_TYPE_TY);
				
				} catch (Exception e) {
					// Returns Boolean false, which fails the TradeResult class check below, so a
					// failure opens no screen and shows the retry message instead.
					return false;
				}
			}

			protected void onPostExecute(Object result) {
				if (result.getClass() == TradeResult.class) {
					TradeResult r = (TradeResult) result;
					// An empty errorMessage means success; any other text goes straight into the
					// alert.
					if (r.errorMessage.equals("")) {
						if (queryType == 1) {
							Intent intent = new Intent(context, QueryHoldDetail.class);
							// Empty account, password and hold code plus fromtradequery=true are
							// the extras QueryHoldDetail gets when started from this menu.
							intent.putExtra("accountNum", "");
							intent.putExtra("password", "");
							intent.putExtra("holdCode", "");
							intent.putExtra("fromtradequery", true);
							context.startActivity(intent);
						} else if (queryType == 2) {
							Intent intent = new Intent(context, QueryHoldTotal.class);
							intent.putExtra("fromtradequery", true);
							context.startActivity(intent);
						} else if (queryType == 3) {
							Intent intent = new Intent(context, QueryTrust.class);
							context.startActivity(intent);
						} else if (queryType == 4) {
							// Only the order branch forwards rows: r.data is wrapped as element 0
							// of the "list" array, which QueryETrust unwraps with get(0).
							Intent intent = new Intent(context, QueryETrust.class);
							Bundle bundle = new Bundle();
							ArrayList tempStore = new ArrayList();
							tempStore.add(r.data);
							bundle.putParcelableArrayList("list", tempStore);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					} else {
						new AlertDialog.Builder(context).setTitle("提示").setMessage(r.errorMessage)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
					}

				} else {
					new AlertDialog.Builder(context).setTitle("提示").setMessage("查询失败，请稍后重试")
						.setPositiveButton("确定", null).show();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The account widget taken from caw_main in onCreate is unregistered here, after
		// super.onDestroy.
		accountWidget.unregister();
	}
}
