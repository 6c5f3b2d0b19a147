/*
 * Lists the deal rows that QueryDeal passed as element 0 of the "list" extra and opens
 * QueryDealDeDe for a tapped row. appendRecords adds a batch to the shared records list, attaches
 * or removes the footer by batch size, and builds a new QueryDealAdapter over the whole list on
 * each call, binding the footer and row listeners again. A footer tap runs openQuery in the
 * background and, on an empty errorMessage, reopens QueryDeal and closes this screen, so rows
 * reach this list only from the launching Intent.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.QueryDealAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class QueryDealDe extends SessionActivity {
	
	Context context;
	private ListView listView;
	private TextView footerView;
	public QueryDealAdapter adapter;
	ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	String[] fields;
	Dialog dialog;
	int selectedIndex;
	QuoteHelper dataHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querydealde_ny);
		context = this;
		listView = (ListView) findViewById(R.id.listView);
		dataHelper = new QuoteHelper(context);
		footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_ny, null).findViewById(R.id.tvonly);
		//设置标题
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("成交查询列表");
		//返回
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		ArrayList tempData = bundle.getParcelableArrayList("list");
		ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) tempData.get(0);
		appendRecords(data);
	}
	
	public void appendRecords(ArrayList<ArrayList<String>> appended) {
		// Size before this batch; it is 0 for the first batch and sets the scroll target three
		// rows above the first new row.
		int lastPos = records.size();
		records.addAll(appended);
		int tempSize = Integer.valueOf(appended.size());
		// Tests the accumulated records, not the batch, so the toast appears only when the list is
		// still empty after appending.
		if (records.size() == 0){
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			if(footerView == null) {
				
			} else if(this.listView.getFooterViewsCount() > 0){
				this.listView.removeFooterView(footerView);
			}
		} else if (tempSize < 20){
			if(footerView == null) {
				
			} else if(this.listView.getFooterViewsCount() > 0){
				this.listView.removeFooterView(footerView);
			}
		} else {
			if (tempSize == 0) {
				if(footerView == null) {
					
				} else if(this.listView.getFooterViewsCount() > 0){
					this.listView.removeFooterView(footerView);
				}
				
			} else {
				if(footerView == null) {
					
				} else if(this.listView.getFooterViewsCount() == 0){
					this.listView.addFooterView(footerView);
				}
			}
		}
		// Each call builds a fresh adapter over records, also passes them through updateRows, and
		// binds it with setAdapter.
		adapter = new QueryDealAdapter(context, records);
		adapter.updateRows(records);
		listView.setAdapter(adapter);
		listView.setSelection(lastPos - 3);
		// The footer and row listeners are set again on every append; each call replaces the one
		// before.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, QueryDealDeDe.class);
				
				Bundle bundle = new Bundle();
				ArrayList tempStore = new ArrayList();
				tempStore.add(records);
				bundle.putParcelableArrayList("list", tempStore);
				intent.putExtras(bundle);
				// QueryDealDeDe reads records.get(index + 1), so this - 1 cancels out and the
				// detail shown is records.get(position). The whole records list travels as element
				// 0 of "list".
				intent.putExtra("index", position - 1);
				startActivity(intent);
						
			}
		});
	}
	
	
	private void loadMore() {
		executeTask(new AsyncTask<Object, Void,  Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				try {
						
						// Reopens the query session instead of fetching another page; the
						// TradeResult only signals whether that worked.
						return dataHelper.openQuery(SessionCallback.ENTRANCE_TYPE_TY);
				
				}	catch (Exception e) {
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if (result.getClass()==TradeResult.class) {
					TradeResult r=(TradeResult)result;
					if(r.errorMessage.equals("")) {
						// Success goes back to a fresh QueryDeal filter screen and finishes this
						// list.
						Intent intent = new Intent(QueryDealDe.this, QueryDeal.class);
						startActivity(intent);
						finish();
					} else {
						new AlertDialog.Builder(QueryDealDe.this)
						.setTitle("提示")
						.setMessage(r.errorMessage)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								
								
							}
						}).show();
						
					}
				} else if (result instanceof Exception) {
					// A caught exception's message appears in the toast; a result that is neither
					// a TradeResult nor an Exception shows nothing.
					Toast.makeText(QueryDealDe.this, "查询失败：" + ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
			
		});
	}
}
