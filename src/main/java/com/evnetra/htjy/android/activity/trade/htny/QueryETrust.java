/*
 * Lists orders received from Query as element 0 of the "list" extra and pages more orders in
 * through helper.queryEntrust, using the count of rows already held as the offset. appendRecords
 * is the single path into the shared records list and the adapter, and it attaches the "更多" footer
 * only after a batch of 20 or more. A row tap sends the whole list and the tapped position to
 * QueryETrustDe with request code 1, and a result code of 1 back removes that row.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.QueryEntrustAdapter;
import com.evnetra.htjy.android.fund.request.QuoteHelper;

import java.util.ArrayList;

//委托查询
@SuppressLint("ShowToast")
public class QueryETrust extends SessionActivity {
	
	Context context;
	ListView listView;
	private TextView footerView;
	public QueryEntrustAdapter adapter;
	ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>(); 
	private TradeDataManager helper;
	Dialog dialog;
	/**
	 * Size of the last batch fetched by loadMore.
	 */
	int count;
	QuoteHelper dataHelper;
	/**
	 * Position of the last tapped row, kept so onActivityResult knows which row to remove when
	 * QueryETrustDe returns.
	 */
	private int selectedPosition;
	ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.queryetrust_ny);
		context = this;
		helper = TradeDataManager.getInstance(context);
		dataHelper = new QuoteHelper(context);
		listView = (ListView) findViewById(R.id.listView_E);
		backButton = (ImageButton) findViewById(R.id.back);
		footerView = (TextView) LayoutInflater.from(context).inflate(R.layout.textview_ny, null).findViewById(R.id.tvonly);
		footerView.setText("更多");
		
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
		// The adapter starts over the first batch; appendRecords then passes it records, which
		// hold the same rows once appended.
		adapter = new QueryEntrustAdapter(context, data);
		appendRecords(data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				Intent intent = new Intent(context, QueryETrustDe.class);
				Bundle bundle = new Bundle();
				ArrayList tempStore = new ArrayList();
				tempStore.add(records);
				bundle.putParcelableArrayList("list", tempStore);
				intent.putExtras(bundle);
				intent.putExtra("index", selectedPosition);
				startActivityForResult(intent, 1);//请求码为1
			}
		});
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});	
	}
	
	private void loadMore() {
		executeTask(new AsyncTask<Object, Void,  Object>(){
			@Override
			protected Object doInBackground(Object... params) {
				try {
					

					Object connectedObject = helper.checkConnected();
					if (connectedObject != null)
						return connectedObject;

					
					// The offset is records.size(), so with 20 rows held the next call asks from
					// offset 20.
					return helper.queryEntrust(SessionCallback.ENTRANCE_TYPE_TY,records.size());
				
				}	catch (Exception e) {
					return e;
				}
			}
			
			@Override
			protected void onPostExecute(Object result) {
				// Any other class, including a non-null checkConnected result or a caught
				// exception, shows the failure toast.
				if (result.getClass()!=TradeResult.class) {
					Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
				} else if (result.getClass()==TradeResult.class) {
					TradeResult r=(TradeResult)result;
					count = r.data.size();
					appendRecords(r.data);
					
				}
				
			}
			
		});
	}
	
	public void appendRecords(ArrayList<ArrayList<String>> appended) {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		int lastPos = records.size();
		records.addAll(appended);
		int tempSize = Integer.valueOf(appended.size());
		// Checks the accumulated list: an empty later page with earlier rows present shows no
		// toast and falls to the under-20 branch, which removes the footer.
		if (records.size() == 0) {
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			if(footerView == null) {
				
			} else if(this.listView.getFooterViewsCount() > 0){
				this.listView.removeFooterView(footerView);
			}
		} else if (tempSize < 20){
			listView.setVisibility(View.VISIBLE);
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
				listView.setVisibility(View.VISIBLE);
				if(footerView == null) {
					
				} else if(this.listView.getFooterViewsCount() == 0){
					this.listView.addFooterView(footerView);
				}
			}
		}
		adapter.updateRows(records);
		listView.setAdapter(adapter);
		// Example: with 20 rows held and 20 new ones, lastPos is 20 and the list selects row 17.
		listView.setSelection(lastPos - 3);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request code 1 from a row tap is handled; result code 1 removes the row at
		// selectedPosition and pushes the shortened list to the adapter.
		switch(requestCode) {
		case 1:
			if(resultCode == 1) {
				int deleteIndex = data.getIntExtra("index", 0);
				records.remove(selectedPosition);
				adapter.updateRows(records);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
