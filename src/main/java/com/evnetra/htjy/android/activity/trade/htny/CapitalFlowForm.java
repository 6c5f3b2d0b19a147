/*
 * Shows a paged list of capital flow records under a header that shows the change amount, with a
 * tappable footer that fetches the next page. onCreate reads the total, the header values and the
 * first rows from the launching Intent and passes them to showRecords. showRecords appends the
 * rows to the shared records list, adds or removes the footer, and rebinds the adapter. Tapping
 * the footer runs loadMore, whose Task queries TradeDataManager for page pageNumber and feeds the
 * result back through showRecords. Tapping a row opens CapitalFlowFormDe with the whole records
 * list and that row's index.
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

public class CapitalFlowForm extends SessionActivity implements OnClickListener {

	CapitalDealAdapter adapter;
	Context context;
	private ListView listView;
	private ImageButton backButton;
	public Dialog dialog;

	private LayoutInflater inflater;
	private TextView footerView;
	private TextView amountLabel;
	private TextView amountValue;
	String startTime;
	String endTime;

	/**
	 * Page number the next loadMore passes to the query; it starts at 0, so the first footer tap
	 * asks for page 0.
	 */
	int pageNumber = 0;

	/**
	 * Every row loaded so far, in load order; the adapter and the detail screen both receive this
	 * list, so a row's index here is its list position minus the header.
	 */
	private ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalflowform_ny);
		context = this;
		View head = LayoutInflater.from(context).inflate(
				R.layout.capitalflowform_head_ny, null);
		amountLabel = ((TextView) head.findViewById(R.id.tv_1));
		amountValue = ((TextView) head.findViewById(R.id.tv_1_value));
		inflater = LayoutInflater.from(context);
		View view = (View) inflater.inflate(R.layout.textview_ny, null);
		footerView = (TextView) view.findViewById(R.id.tvonly);
		listView = (ListView) findViewById(R.id.listView);
		backButton = (ImageButton) findViewById(R.id.back);
		footerView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 获取上一个Activity传递过来的Intent中的数据
		Intent _intent = getIntent();
		int total = _intent.getIntExtra("total", 0);
		String[] formTchword = _intent.getStringArrayExtra("FormTitle");
		// The rows arrive as element 0 of a parcelable list under "list", the same shape the row
		// click below builds for the detail screen.
		ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) _intent.getExtras()
				.getParcelableArrayList("list").get(0);
		startTime = _intent.getStringExtra("starttime");
		endTime = _intent.getStringExtra("endtime");

		adapter = new CapitalDealAdapter(this, data);
		// The header is not selectable and takes position 0, so list positions run one ahead of
		// record indices.
		listView.addHeaderView(head, null, false);

		showRecords(total, formTchword, data);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the header, so the first record (position 1) is sent as index 0.
				Intent highShares = new Intent(CapitalFlowForm.this,
						CapitalFlowFormDe.class);
				// 可以给 去下一个Activity 传值 这里传递是 ，点击的是第几 行
				highShares.putExtra("index", position - 1);

				Bundle bundle = new Bundle();
				// The records list is wrapped in a one-element ArrayList so it can travel as a
				// parcelable array list; CapitalFlowFormDe unwraps element 0.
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
		amountLabel.setText("变动金额:");
		// Slot 0 of formTchword is the change amount; without it the shown amount is kept.
		if (formTchword != null && formTchword.length > 0) {
			amountValue.setText(formTchword[0]);
		}
		// lastCount is the row count before this batch; the setSelection below uses it to scroll
		// back near where the previous page ended.
		int lastCount = this.records.size();
		this.records.addAll(data);

		// The footer stays only when this batch reported at least 20 rows: recordCount 20 adds it
		// if absent, 7 or 0 removes it. The toast fires only when no rows have been loaded at all.
		if (this.records.size() == 0) {
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else if (recordCount == 0) {
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else if (recordCount < 20) {
			// 移除掉底部加载更多标签
			if (footerView != null && this.listView.getFooterViewsCount() > 0) {
				this.listView.removeFooterView(footerView);
			}
		} else {
			if (footerView != null && this.listView.getFooterViewsCount() == 0) {
				this.listView.addFooterView(footerView);
			}
		}
		adapter.setData(this.records);
		this.listView.setAdapter(adapter);
		// Selects two rows above the old end: after a first page of 20 rows, lastCount is 20 and
		// position 18 is selected. On the first call lastCount is 0 and -2 is passed.
		this.listView.setSelection((lastCount - 2));
	}

	@Override
	public void onClick(View v) {
		// The back button and the footer share this handler and are told apart by view id.
		int i = v.getId();
		if (i == R.id.back) {
			finish();
		}
		if (i == R.id.tvonly) {
			loadMore();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		this.executeTask(new Task() {
			// These task fields carry the result from taskProcess to afterPostExecute; if the
			// query yields nothing they stay an empty list, 0 and null, so showRecords drops the
			// footer and keeps the shown amount.
			ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
			int recordCount;
			String[] formTchword;

			@Override
			public void taskProcess() {
				TradeDataManager.QueryParams queryParams = new TradeDataManager.QueryParams(
						startTime, endTime);
				// The result is a list of tables: table 0 holds the record rows, and table 1, when
				// present, holds a summary row whose column 1 is the change amount.
				ArrayList<ArrayList<ArrayList<String>>> records = TradeDataManager.getInstance(context)
						.queryRecords(TradeDataManager.RECORD_TYPE_FH,
								queryParams, pageNumber);
				if (records != null) {
					if (records.size() > 0) {
						ArrayList<ArrayList<String>> tableTrs = new ArrayList<ArrayList<String>>();
						ArrayList<ArrayList<String>> extraTrs = new ArrayList<ArrayList<String>>();

						if (records.size() > 0 && records.get(0) != null) {
							tableTrs = records.get(0);
							if (records.size() > 1 && records.get(1) != null)
								extraTrs = records.get(1);
							if (tableTrs != null) {
								// recordCount is the raw size of table 0, taken before null rows
								// are skipped, so a page of 20 rows that includes one null still
								// keeps the footer.
								this.recordCount = tableTrs
										.size();
								if (tableTrs.size() > 0) {
									for (int i = 0; i < tableTrs.size(); i++) {
										if (tableTrs.get(i) != null)
											data.add(tableTrs.get(i));
									}
								}
								if (extraTrs != null) {
									if (extraTrs.size() > 0) {
										formTchword = new String[1];
										formTchword[0] = extraTrs.get(0)
												.get(1);//变动金额
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void afterPostExecute(boolean isException) {
				if (isException) {
					return;
				}
				showRecords(recordCount, formTchword, data);
				// The page counter advances only after a task finishes without an exception.
				pageNumber = pageNumber + 1;
			}

			@Override
			public void errorProcess() {
			}
		});
	}

}
