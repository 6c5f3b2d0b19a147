/*
 * Collects deal-query filters from three wheel pickers, runs the query for today's date on a
 * background task, then hands the rows to QueryDealDe. Each picker's listener writes a code into
 * the shared queryParams array and a label into its TextView; runQuery passes the array to
 * helper.runQuery along with the formatted current time. A TradeResult with null data shows an
 * alert and opens nothing, and a caught exception shows a failure alert. The item-selected
 * callbacks are empty.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.QuoteHelper;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.Vector;

public class QueryDeal extends SessionActivity implements OnItemSelectedListener {

	Context context;
	private TradeDataManager helper;
	private ImageButton backButton;
	ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	Dialog dialog;
	QuoteHelper dataHelper;
	private Button queryButton;
	TextView typeText;
	TextView dropText;
	TextView buySellText;
	OptionsPickerView typePicker;
	OptionsPickerView dropPicker;
	OptionsPickerView buySellPicker;
	/**
	 * Four filter slots for runQuery: 0 is the type code, 1 stays "1" since no picker changes it,
	 * 2 is buy/sell and 3 is drop/transfer; the first option of each picker writes an empty
	 * string.
	 */
	String[] queryParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querydeal_ny);
		context = this;
		helper = TradeDataManager.getInstance(context);
		dataHelper = new QuoteHelper(context);
		queryParams = new String[4];
		queryParams[0] = "";
		queryParams[1] = "1";
		queryParams[2] = "";//买卖方向
		queryParams[3] = "";
		
		typeText = (TextView) findViewById(R.id.tv_type);
		dropText = (TextView) findViewById(R.id.tv_is_drop);
		buySellText = (TextView) findViewById(R.id.tv_buy_sell);
		typePicker = new OptionsPickerView(this);
		dropPicker = new OptionsPickerView(this);
		buySellPicker = new OptionsPickerView(this);
		typeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				typePicker.show();
			}
		});
		
		dropText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dropPicker.show();
			}
		});
		
		buySellText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buySellPicker.show();
			}
		});
		
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		
		
		final ArrayList typeItems = new ArrayList();
		
		// Index 0 is the show-all entry and the callback's type names follow, so picker index n
		// maps to name and code n - 1.
		Vector value = new Vector();
		value.add(0,"显示全部");
		// getTypeOptions is called on every pass; the names and codes lists must share length and
		// order for the n - 1 lookups in the listener to pair up.
		for(int i=0;i<helper.getTradeCallback().getTypeOptions().getTypeNames().size();i++) {
			value.add(helper.getTradeCallback().getTypeOptions().getTypeNames().get(i));	
		}

		typeItems.addAll(value);
		typePicker.setPicker(typeItems);
		typePicker.setCyclic(false);
		
		typePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int option3) {
				if(options1 == 0) {
					queryParams[0] = "";
					typeText.setText("显示全部");
				} else {
					// Example: picking index 3 stores getTypeCodes().get(2) and shows
					// getTypeNames().get(2).
					queryParams[0] = helper.getTradeCallback().getTypeOptions().getTypeCodes().get(options1 - 1);
					typeText.setText(helper.getTradeCallback().getTypeOptions().getTypeNames().get(options1 - 1));
				}
				
			}
		});
		
		final ArrayList dropItems = new ArrayList();
		dropItems.add("显示全部");
		dropItems.add("摘牌");
		dropItems.add("转让");
		dropPicker.setPicker(dropItems);
		dropPicker.setCyclic(false);
		dropPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int option3) {
				
				dropText.setText((String) dropItems.get(options1));
				// Options 0, 1 and 2 map to "", "1" and "2"; the label comes from dropItems before
				// the switch, so text and code always change together.
				switch(options1) {
				case 0:
					queryParams[3] = "";
					break;
				case 1:
					queryParams[3] = "1";
					break;
				case 2:
					queryParams[3] = "2";
					break;
				}
			}
		});
		
		final ArrayList buySellItems = new ArrayList();
		buySellItems.add("显示全部");
		buySellItems.add("购入");
		buySellItems.add("售出");
		buySellPicker.setPicker(buySellItems);
		buySellPicker.setCyclic(false);
		buySellPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int option3) {
				
				// Same mapping as the drop picker, written to slot 2 instead of slot 3.
				buySellText.setText((String) buySellItems.get(options1));
				switch(options1) {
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
			}
		});
		
		queryButton = (Button) findViewById(R.id.btn_query);
		queryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				runQuery();
			}
		});
		
			
	}
	
	private void runQuery() {
		executeTask(new AsyncTask<Object, Void,  Object>(){
			@Override
			protected Object doInBackground(Object... arg0) {
				try {
					
						// The deals of today, as the picked queryParams select them.
						return helper.runQuery(DialogUtil.formatDate(System.currentTimeMillis()),queryParams);
				
				}	catch (Exception e) {
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// On success, r.data is wrapped as element 0 of the "list" array, the shape
				// QueryDealDe unwraps; an empty but non-null list still opens that screen, which
				// then shows its own no-records toast.
				if (result.getClass()==TradeResult.class) {
					TradeResult r=(TradeResult)result;
					ArrayList<ArrayList<String>>  data = r.data;
					// Only a null data list counts as no records here; the alert's button just
					// dismisses it.
					if(data == null) {
						new AlertDialog.Builder(QueryDeal.this)
						.setMessage("没有查询到记录！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								
							}
						}).show();
						return;
					}
					Intent intent = new Intent(QueryDeal.this, QueryDealDe.class);
					Bundle bundle = new Bundle();
					ArrayList tempStore = new ArrayList();
					tempStore.add(data);
					bundle.putParcelableArrayList("list", tempStore);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (result instanceof Exception) {
					new AlertDialog.Builder(QueryDeal.this)
					.setMessage("查询失败！")
					.setPositiveButton("确定", null).show();
				}
			}
			
		});
	}

	/**
	 * Empty; no view in this class registers the activity with setOnItemSelectedListener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {	
				
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
