/*
 * Lets the user pick a start and end date and queries the transfer history for that range. Both
 * dates start as today, and tapping either one opens a date picker bound to that view. The query
 * button checks the order, the span and that a start was chosen. HistoryQueryTask then fetches the
 * first page, beginning at record 1, in the background and hands the records and totals to
 * BankQueryDe through Intent extras.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 转账记录查询
 * 
 */
@SuppressLint("HandlerLeak")
public class BankQuery extends SessionActivity implements View.OnClickListener {

	TextView startTimeView, endTimeView;
	private Button queryButton;
	/**
	 * Loading dialog, set and dismissed by HistoryQueryTask.
	 */
	Dialog dialog;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankquery_ny);
		context = this;
		startTimeView = (TextView) findViewById(R.id.tv_start);
		endTimeView = (TextView) findViewById(R.id.tv_end);
		queryButton = (Button) findViewById(R.id.btnQurey);
		// Both ends default to today, so an immediate query covers a single day.
		String timeStr = DialogUtil.formatDate(System.currentTimeMillis());
		startTimeView.setText(timeStr);
		endTimeView.setText(timeStr);
		startTimeView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The placeholder 请选择 keeps its color; any real date switches to querybtbg.
				if (!startTimeView.getText().toString().equals("请选择")) {
					startTimeView.setTextColor(context.getResources()
							.getColor(R.color.querybtbg));
				}
			}
		});
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		queryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 比较开始时间 和结束时间 不得晚于结束时间
				String startDate = startTimeView.getText().toString();
				// 结束时间
				String endDate = endTimeView.getText().toString();
				// 获取 该时间的 月 日 年
				Calendar calendarStart = DialogUtil
						.parseDate(startDate);
				Calendar calendarEnd = DialogUtil.parseDate(endDate);
				// The checks run in this order, and each one shows a toast and stops the query:
				// start after end, span over one month, then no start chosen.
				if (DialogUtil.isAfter(calendarStart,
						calendarEnd)) {
					DialogUtil.showToast(context, "开始时间不得晚于结束时间", 1);
					return;
				}

				if (DialogUtil.isOverOneMonth(
						calendarStart, calendarEnd)) {
					DialogUtil.showToast(context, "查询日期间隔不能大于一个月", 1);
					return;
				}

				if (startTimeView.getText().toString().equals("请选择")) {
					DialogUtil.showToast(context, "请选择时间", 1);
					return;
				}
				doQuery();
			}
		});

	}

	/**
	 * Shared handler for both date views; the picker receives the clicked view, so the chosen date
	 * lands in the right one.
	 */
	@Override
	public void onClick(View v) {
		UiHelper.showDatePickerForView(context, v, true);
		
	}

	private void doQuery() {
		executeTask(new HistoryQueryTask(this));

	}

	/** Queries the transfer history for the chosen dates and opens the list. */
	static class HistoryQueryTask extends AsyncTask<Void, Void, HashMap<String, Object>> {
		final BankQuery activity;

		HistoryQueryTask(BankQuery activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.dialog = DialogUtil.showLoading(activity, "");
		}

		@Override
		protected HashMap<String, Object> doInBackground(Void... params) {
			FundService service = new FundService(activity);
			// The third value is the 1-based index of the first record wanted; BankQueryDe asks
			// for later pages with records.size() + 1.
			return service.parseIomQuery(service.buildIomQueryRequest(new String[] {
					activity.startTimeView.getText().toString(), activity.endTimeView.getText().toString(), "1" }));
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			activity.dialog.dismiss();
			// A false result shows the server message and opens nothing.
			if (!(Boolean) result.get("result")) {
				DialogUtil.showMessage(activity, (String) result.get("message"));
				return;
			}
			Intent intent = new Intent(activity, BankQueryDe.class);
			// The record list is wrapped as the single element of a parcelable list under the key
			// list; BankQueryDe unwraps it with get(0).
			ArrayList list = new ArrayList();
			list.add(result.get("resource"));
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", list);
			intent.putExtras(bundle);
			intent.putExtra("starttime", activity.startTimeView.getText().toString());
			intent.putExtra("endtime", activity.endTimeView.getText().toString());
			// This first page's totals and counts travel as extras. BankQueryDe parses totalCount
			// as an int and starts its running sums from innum, outnum and the two money values.
			intent.putExtra("totalInAmount", (String) result.get("totalInAmount"));
			intent.putExtra("totalOutAmount", (String) result.get("totalOutAmount"));
			intent.putExtra("totalCount", (String) result.get("totalCount"));
			intent.putExtra("totalOutMoney", (Double) result.get("totalOutMoney"));
			intent.putExtra("totalInMoney", (Double) result.get("totalInMoney"));
			intent.putExtra("innum", (Integer) result.get("innum"));
			intent.putExtra("outnum", (Integer) result.get("outnum"));
			activity.startActivity(intent);
		}
	}
}
