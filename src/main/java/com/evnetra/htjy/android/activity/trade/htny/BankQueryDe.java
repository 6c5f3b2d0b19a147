/*
 * Shows the transfer history list with running in and out counts and amounts, and loads more
 * records on demand. onCreate reads the first page and the totals from the Intent and passes them
 * to loadRecords. loadRecords appends the page, adds its counts and money to the running sums, and
 * decides whether the load-more footer stays. Tapping the footer runs LoadMoreTask, which asks for
 * the records after those already held and feeds the reply back into loadRecords. Tapping a row
 * opens BankQueryDeDe with that record's fields.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter.trade.bank.BankRecordAdapter;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.util.MoneyFormat;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class BankQueryDe extends SessionActivity {

	Dialog dialog;
	Context context;
	private TextView footerView;
	/**
	 * Running sums over every page loaded so far; loadRecords only ever adds to them.
	 */
	int recordCount = 0;
	int inCount = 0;
	int outCount = 0;
	double outMoney = 0.0;
	double inMoney = 0.0;// 入金金额
	BankRecordAdapter adapter;
	/**
	 * Every record loaded, in list order; row positions index directly into it.
	 */
	ArrayList<ArrayList<String>> records;
	private ListView listView;
	private TextView inCountView, outCountView, inAmountView, outAmountView;

	String startTime, endTime, totalOutAmount, totalInAmount;
	/**
	 * The server's total record count, which caps paging.
	 */
	int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankqueryde_ny);
		inCountView = (TextView) findViewById(R.id.tv_in_count);
		outCountView = (TextView) findViewById(R.id.tv_out_count);
		inAmountView = (TextView) findViewById(R.id.tv_in_amount);
		outAmountView = (TextView) findViewById(R.id.tv_out_amount);
		context = this;
		Bundle bundledata = getIntent().getExtras();
		ArrayList<Parcelable> logs = bundledata.getParcelableArrayList("list");
		ArrayList<ArrayList<String>> bankData = (ArrayList<ArrayList<String>>) logs
				.get(0);
		startTime = getIntent().getStringExtra("starttime");
		endTime = getIntent().getStringExtra("endtime");
		totalInAmount = getIntent().getStringExtra("totalInAmount");
		totalOutAmount = getIntent().getStringExtra("totalOutAmount");
		// totalCount must be an integer string; a null or non-numeric value makes parseInt throw
		// NumberFormatException.
		totalCount = Integer
				.parseInt(getIntent().getStringExtra("totalCount"));

		double totalOutMoney = getIntent().getDoubleExtra("totalOutMoney", 0.0);
		double totalInMoney = getIntent().getDoubleExtra("totalInMoney", 0.0);

		// Footer row that triggers loadMore. It is not attached here; loadRecords attaches it when
		// more pages exist.
		footerView = (TextView) LayoutInflater.from(context).inflate(
				R.layout.textview_ny, null).findViewById(R.id.tvonly);
		records = new ArrayList<ArrayList<String>>();
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		listView = (ListView) this.findViewById(R.id.listView);
		// Created without data; loadRecords supplies the records through setData.
		adapter = new BankRecordAdapter(context,
				null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each record is a list of strings, passed whole to the detail screen.
				ArrayList<String> bankDe = records.get(position);
				Intent it = new Intent(BankQueryDe.this, BankQueryDeDe.class);
				it.putStringArrayListExtra("bankdetail", bankDe);
				startActivity(it);
			}
		});
		int innum = getIntent().getIntExtra("innum", 0);
		int outnum = getIntent().getIntExtra("outnum", 0);
		loadRecords(bankData, innum, outnum, totalOutMoney, totalInMoney);

	}

	/**
	 * Appends one page and adds its counts and money to the sums. Footer example with totalCount
	 * 45 and pages of 20, 20 and 5: after each of the first two pages the footer stays (a full
	 * page, with 20 and then 40 below 45), and after the third it is removed (5 < 20).
	 */
	public void loadRecords(
			ArrayList<ArrayList<String>> bankRecords, int num1,int num2, double outNum,double inNum) {

		inCount += num1;
		outCount += num2;
		outMoney += outNum;
		inMoney += inNum;

		// 加载一个一般项数据
		records.addAll(bankRecords);
		// Pages hold up to 20 records: an empty or short page, or having loaded the whole total, means
		// nothing more to load and the footer is removed.
		if (bankRecords.size() == 0) {
			// An empty page also shows a toast saying nothing was found.
			Toast.makeText(context,
					"没有查询到记录！", Toast.LENGTH_SHORT).show();
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (bankRecords.size() < 20) {

			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (records.size() >= totalCount) {

			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else {
			// The footer-count check makes sure the footer is attached only once.
			if (footerView != null && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footerView);
			}
		}
		adapter.setData(records);
		listView.setAdapter(adapter);
		inCountView.setText(inCount + "");
		outCountView.setText(outCount + "");
		inAmountView.setText(MoneyFormat.format(inMoney, 2));
		outAmountView.setText(MoneyFormat.format(outMoney, 2));
		// Scrolls to just before the new page: after a second page of 20, that is position 40 - 20
		// - 3 = 17.
		listView.setSelection(records.size() - bankRecords.size() - 3);
	}

	private void loadMore() {
		executeTask(new LoadMoreTask(this));

	}

	/** Loads the next page of the transfer history. */
	static class LoadMoreTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		final BankQueryDe activity;

		LoadMoreTask(BankQueryDe activity) {
			this.activity = activity;
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			FundService service = new FundService(activity);
			// The next index is one past the records held, e.g. 21 after one full page.
			return service.parseIomQuery(service.buildIomQueryRequest(new String[] {
					activity.startTime, activity.endTime, String.valueOf(activity.records.size() + 1) }));
		}

		/**
		 * Shows no loading dialog; a failed reply shows the message and leaves the list, sums and
		 * footer unchanged.
		 */
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			if (!(Boolean) result.get("result")) {
				DialogUtil.showMessage(activity, (String) result.get("message"));
				return;
			}
			// The page's counts and money are added to the running sums inside loadRecords.
			activity.loadRecords((ArrayList) result.get("resource"), (Integer) result.get("innum"),
					(Integer) result.get("outnum"), (Double) result.get("totalOutMoney"), (Double) result.get("totalInMoney"));
		}
	}
}
