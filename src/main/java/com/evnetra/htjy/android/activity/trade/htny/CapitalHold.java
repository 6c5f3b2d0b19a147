/*
 * Shows a list of capital holding records under a four-value summary header, with a footer that
 * calls loadMore when tapped. onCreate reads the total, the header values and the first rows from
 * the launching Intent and passes them to showRecords. showRecords fills the header, appends the
 * rows to records, adds or removes the footer, and rebinds the adapter. Tapping a row opens
 * CapitalHoldDe with all records and that row's index.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.evnetra.htjy.android.adapter2.CapitalDealAdapter;

import java.util.ArrayList;

public class CapitalHold extends SessionActivity {

	Context context;
	private ListView listView;
	private CapitalDealAdapter adapter;
	TextView firstValueView;
	TextView secondValueView;
	TextView thirdValueView;
	TextView fourthValueView;

	private TradeDataManager dataManager;
	int position;
	Dialog dialog;

	TextView footerView;
	String startTime;
	String endTime;

	/**
	 * All rows loaded so far; the adapter and the detail screen both get this list, so indices
	 * match list positions minus the header.
	 */
	public ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalhold_ny);
		context = this;
		dataManager = TradeDataManager.getInstance(context);
		View footView = LayoutInflater.from(context).inflate(
				R.layout.textview_ny, null);
		footerView = (TextView) footView.findViewById(R.id.tvonly);
		listView = (ListView) findViewById(R.id.listview);
		View head = LayoutInflater.from(context).inflate(
				R.layout.capitalhold_head_ny, null);
		firstValueView = (TextView) head.findViewById(R.id.tv_1);
		secondValueView = (TextView) head.findViewById(R.id.tv_2);
		// tv_3 is bound to fourthValueView and tv_4 to thirdValueView; showRecords fills them from
		// formTchword[3] and [2], so tv_3 shows entry 3 and tv_4 shows entry 2.
		fourthValueView = (TextView) head.findViewById(R.id.tv_3);
		thirdValueView = (TextView) head.findViewById(R.id.tv_4);
		// Created with no rows; showRecords hands it the records list through setData.
		adapter = new CapitalDealAdapter(context, null);
		listView.addHeaderView(head, null, false);
		Intent _intent = getIntent();
		int total = _intent.getIntExtra("total", 0);
		String[] formTchword = _intent.getStringArrayExtra("FormTitle");
		// The first page of rows, unwrapped from element 0 of the "list" extra.
		ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) _intent.getExtras()
				.getParcelableArrayList("list").get(0);
		startTime = _intent.getStringExtra("starttime");
		endTime = _intent.getStringExtra("endtime");
		showRecords(total, formTchword, data);
		((ImageButton) findViewById(R.id.bt_back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the non-selectable header, so the first record (position 1) is
				// sent as index 0.
				Intent highShares = new Intent(CapitalHold.this,
						CapitalHoldDe.class);
				// 可以给 去下一个Activity 传值 这里传递是 ，点击的是第几 行
				highShares.putExtra("index", position - 1);
				Bundle bundle = new Bundle();
				// The records list travels as the single element of a parcelable array list;
				// CapitalHoldDe reads element 0.
				ArrayList rec = new ArrayList();
				rec.add(records);
				bundle.putParcelableArrayList("list", rec);
				highShares.putExtras(bundle);
				// 跳转到明细页面
				startActivity(highShares);
			}
		});
	}

	/**
	 * 加载记录
	 * 
	 * @param recordCount
	 *            记录数量
	 * @param formTchword
	 *            表格名称
	 * @param data
	 *            记录数据
	 */
	public void showRecords(int recordCount, String[] formTchword,
			ArrayList<ArrayList<String>> data) {
		int lastCount = this.records.size();
		// formTchword must be non-null and hold at least four entries, one per header view.
		firstValueView.setText(formTchword[0]);
		secondValueView.setText(formTchword[1]);
		fourthValueView.setText(formTchword[3]);
		thirdValueView.setText(formTchword[2]);
		this.records.addAll(data);
		// The footer is kept only when recordCount is 20 or more; any smaller count, 0 included,
		// removes it. The toast appears only when records is still empty after appending.
		if (this.records.size() == 0) {
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else if (recordCount < 20) {
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else if (recordCount == 0) {
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else {
			if (footerView != null && this.listView.getFooterViewsCount() == 0) {
				this.listView.addFooterView(footerView);
			}
		}
		this.listView.setAdapter(adapter);
		adapter.setData(records);
		// Selects two rows above the previous end; for example, lastCount 20 selects position 18.
		this.listView.setSelection((lastCount - 2));
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		this.executeTask(new Task() {
			@Override
			public void taskProcess() {
			}

			@Override
			public void afterPostExecute(boolean isException) {
			}

			@Override
			public void errorProcess() {
			}
		});
	}
}
