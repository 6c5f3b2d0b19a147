/*
 * Shows a paged notice list: the first batch arrives in the launching Intent as element 0 of the
 * parcelable "list", and later batches come from a background task. onCreate reads the query
 * window (startTime, endTime, num, visible, totalCount) from extras, and loadMore later passes
 * visible, startTime, endTime and num to doInfoLoader. appendRecords is the one path rows take
 * into the shared records list and the adapter, and it decides whether the tap-to-load footer is
 * attached. Tapping a row stores its column 0 and column 2, then runs queryDetail when visible is
 * true, else queryEntrust.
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
import com.evnetra.htjy.android.adapter2.NoticeAdapter;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class PublicInfoLoader extends SessionActivity implements
		OnClickListener {
	
	private NoticeAdapter adapter;
	private ImageButton backButton;
	private TextView footerView;
	private ListView listView;
	/**
	 * Total row count from the launcher, parsed from a String extra, so a missing or non-numeric
	 * value makes Integer.parseInt throw NumberFormatException in onCreate. appendRecords compares
	 * records.size() with it to decide whether another page exists.
	 */
	private int totalCount;
	Context context;
	private TradeDataManager helper;
	int pageOffset = 0;
	ArrayList<ArrayList<String>> records;
	String startTime;
	String endTime;
	String startTimeLose;
	String endTimeLose;
	String title;
	String selectedName;
	String num;
	Dialog loadingDialog;
	/**
	 * Boxed flag from the "isVisable" extra, true when absent; it picks queryDetail over
	 * queryEntrust on a row tap and is forwarded to doInfoLoader.
	 */
	private Boolean visible;
	String  selectedCode;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfoloader_ny);
		context = this;
		
		inflater=LayoutInflater.from(context);
		helper = TradeDataManager.getInstance(context);
		Intent i = this.getIntent();
		visible= i.getBooleanExtra("isVisable", true);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		ArrayList tempData = bundle.getParcelableArrayList("list");
		// The batch is unwrapped from element 0 of the "list" array, the same packing Query and
		// QueryDeal use when they start their list screens.
		ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) tempData.get(0);
		totalCount =Integer.parseInt(intent.getStringExtra("totalCount"));
		startTime=intent.getStringExtra("startTime");
		endTime=intent.getStringExtra("endTime");
		startTimeLose=intent.getStringExtra("startTime_Lose");
		endTimeLose=intent.getStringExtra("endTime_Lose");
		title=intent.getStringExtra("title");
		num=intent.getStringExtra("num");
		
		footerView = (TextView) inflater.inflate(R.layout.textview_ny, null).findViewById(R.id.tvonly);
		records = new ArrayList<ArrayList<String>>();
		footerView.setOnClickListener(this);
		// This second setOnClickListener replaces the Activity set just above, so a footer tap
		// calls loadMore and never reaches onClick.
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadMore();
			}
		});
		backButton = (ImageButton) findViewById(R.id.back_info);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView_info);
		
		// The adapter starts with no rows; appendRecords below feeds it the first batch through
		// updateData.
		adapter = new NoticeAdapter(context, null, null);//生成空数据的对应填充器
		listView.setAdapter(adapter);
		appendRecords(data);
		listView.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Both branches read the same columns, 0 into selectedCode and 2 into
				// selectedName, and differ only in which query runs next.
				selectedCode = adapter.getRow(arg2).get(0);
				if(visible){
					selectedName = adapter.getRow(arg2).get(2);
					queryDetail();
				}else{
					
					selectedName = adapter.getRow(arg2).get(2);
					queryEntrust();
				}
			
			}
			
		});
	}
	
	/**
	 * A batch of 20 rows is treated as a full page. Fewer than 20 means no more pages, so the
	 * footer is removed. A full batch adds the footer, unless every record of totalCount is loaded.
	 */
	public void appendRecords(ArrayList<ArrayList<String>> appended) {
		// Rows are appended before the size checks, so the records.size() >= totalCount test
		// counts this batch. Example: totalCount 45 and batches of 20, 20, 5: after the second
		// batch records holds 40 < 45, so the footer stays; the third batch has 5 < 20 and removes
		// it.
		records.addAll(appended);
		if (appended.size() == 0){
			// The toast depends on appended, not records, so an empty later batch shows it even
			// while earlier pages are listed.
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			if(footerView == null) {
				
			} else if(this.listView.getFooterViewsCount() > 0){
				this.listView.removeFooterView(footerView);
			}
		} else if (appended.size() < 20){
			if(footerView == null) {
				
			} else if(this.listView.getFooterViewsCount() > 0){
				this.listView.removeFooterView(footerView);
			}
		} else {
			if (records.size() >= totalCount) {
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
		// updateData receives the whole accumulated list, not just this batch, and setAdapter
		// binds it again.
		adapter.updateData(records, null);
		listView.setAdapter(adapter);
		// Scrolls to three rows above the first new row: with 20 rows before and 20 appended, it
		// selects 40 - 20 - 3 = 17.
		listView.setSelection(records.size() - appended.size() - 3);
	}
	
	private void loadMore() {
		
		executeTask(new AsyncTask<Object, Void,  Object>(){

			@Override
			protected Object doInBackground(Object... arg0) {
				try {
					// A non-null result from checkConnected is returned as is. A TradeResult is
					// appended later; a caught exception shows a load-failure toast.
					Object connectedObject = helper.checkConnected();
					if (connectedObject != null)
						return connectedObject;

					
					return helper.doInfoLoader(visible,startTime,endTime,num);
				}	catch (Exception e) {
					return e;
				}
				
			}
			@Override
			protected void onPostExecute(Object result) {
			
				// The test is an exact class match, so any other object, including a non-null
				// result from checkConnected, takes the failure toast.
				if(result.getClass()==TradeResult.class){
					TradeResult r=(TradeResult)result;
					appendRecords(r.data);
				} else {
					Toast.makeText(context, "加载失败！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
			
		});
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back button reaches this handler; the footer's listener was replaced in
		// onCreate.
		if(v.getId() == R.id.back_info){
			finish();
		} 
	}

	 
	/**
	 * Reads selectedCode and selectedName, which onItemClick fills just before calling this, and
	 * passes them to helper.queryDetail on a background task.
	 */
	private void queryDetail() {
		executeTask(new AsyncTask<Object, Void,  Object>(){

			@Override
			protected Object doInBackground(Object... arg0) {
				try {
				
						return helper.queryDetail(selectedCode,selectedName);
					
				
				}	catch (Exception e) {
					return e;
				}
			}
			
		});
	}
	
	/**
	 * Same shape as queryDetail but calls helper.queryEntrust; it is the branch taken when the
	 * "isVisable" extra was false.
	 */
	private void queryEntrust() {
		executeTask(new AsyncTask<Object, Void,  Object>(){

			@Override
			protected Object doInBackground(Object... arg0) {
				try {
					
						return helper.queryEntrust(selectedCode,selectedName);
				
				}	catch (Exception e) {
					return e;
				}
			}
			
		});
	}
}
