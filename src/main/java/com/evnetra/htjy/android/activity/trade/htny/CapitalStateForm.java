/*
 * Shows a paged list of capital state records under a six-value summary header, with a footer that
 * loads the next page. onCreate takes the total, the header values and the first rows from the
 * launching Intent and passes them to showRecords. showRecords fills the header, appends the rows
 * to records, adds or removes the footer, and rebinds the adapter. Tapping the footer runs
 * loadMore, whose Task queries TradeDataManager for the date range at pageNumber and feeds the
 * rows and a rebuilt header back through showRecords. Tapping a row opens CapitalStateFormDe with
 * every record and that row's index.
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

public class CapitalStateForm extends SessionActivity implements
		OnClickListener {

	CapitalDealAdapter adapter;
	Context context;
	private ListView listView;
	private ImageButton backButton;
	public Dialog dialog;

	private LayoutInflater inflater;
	private TextView footerView;
	String startTime;
	String endTime;

	/**
	 * Page index the next loadMore puts into the query; it starts at 0 and advances after each
	 * load that ends without an exception.
	 */
	int pageNumber = 0;

	/**
	 * Every row loaded so far; the adapter and the detail screen share this list, so a record's
	 * index is its list position minus the header.
	 */
	private ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	private TextView headerValue1;
	private TextView headerValue2;
	private TextView headerValue3;
	private TextView headerValue4;
	private TextView headerValue5;
	private TextView headerValue6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalstateform_ny);
		context = this;
		View head = LayoutInflater.from(context).inflate(
				R.layout.capitalstate_head_ny, null);
		headerValue1 = (TextView) head.findViewById(R.id.tv_1);
		headerValue2 = (TextView) head.findViewById(R.id.tv_2);
		headerValue3 = (TextView) head.findViewById(R.id.tv_3);
		headerValue4 = (TextView) head.findViewById(R.id.tv_4);
		headerValue5 = (TextView) head.findViewById(R.id.tv_5);
		headerValue6 = (TextView) head.findViewById(R.id.tv_6);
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
		ArrayList<ArrayList<String>> data = (ArrayList<ArrayList<String>>) _intent.getExtras()
				.getParcelableArrayList("list").get(0);
		startTime = _intent.getStringExtra("starttime");
		endTime = _intent.getStringExtra("endtime");

		adapter = new CapitalDealAdapter(this, data);
		// The non-selectable header takes list position 0, which is why the row click subtracts
		// one.
		listView.addHeaderView(head, null, false);

		showRecords(total, formTchword, data);
		// showRecords has already set this adapter; this call sets the same instance again.
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the header, so the first record (position 1) goes out as index
				// 0.
				Intent highShares = new Intent(CapitalStateForm.this,
						CapitalStateFormDe.class);
				// 可以给 去下一个Activity 传值 这里传递是 ，点击的是第几 行
				highShares.putExtra("index", position - 1);
				Bundle bundle = new Bundle();
				// The records list is wrapped as the single element of a parcelable array list;
				// CapitalStateFormDe reads element 0.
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
		// When given, formTchword must hold at least six entries, one per header view.
		if (formTchword != null) {
			headerValue1.setText(formTchword[0]);
			headerValue2.setText(formTchword[1]);
			headerValue3.setText(formTchword[2]);
			headerValue4.setText(formTchword[3]);
			headerValue5.setText(formTchword[4]);
			headerValue6.setText(formTchword[5]);
		}

		// Row count before this batch, used below to pick the row to scroll to.
		int lastCount = this.records.size();
		this.records.addAll(data);

		// The footer survives only when this batch reported 20 or more rows: recordCount 20 adds
		// it if absent, 5 or 0 removes it. The toast shows only when no rows exist at all.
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
		// Selects two rows above where the list ended before this batch; for example, lastCount 40
		// selects position 38.
		this.listView.setSelection((lastCount - 2));
	}

	@Override
	public void onClick(View v) {
		// The back button and the footer share this handler and are told apart by view id.
		int i = v.getId();
		if (i == R.id.back) {
			finish();
		} else if (i == R.id.tvonly) {
			loadMore();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		this.executeTask(new Task() {
			// These task fields pass the result from taskProcess to afterPostExecute; when the
			// query returns nothing they stay an empty list, 0 and null, so the header is kept and
			// the footer is removed.
			ArrayList<ArrayList<String>> orders = new ArrayList<ArrayList<String>>();
			int recordCount;
			String[] formTchword;

			@Override
			public void taskProcess() {
				TradeDataManager.QueryParams qp = new TradeDataManager.QueryParams(startTime,endTime);
				qp.pageIndex = pageNumber;
				// Table 0 of the result holds the record rows; table 1, when present, holds the
				// summary rows.
				ArrayList<ArrayList<ArrayList<String>>> results = TradeDataManager.getInstance(context)
						.queryRecords(TradeDataManager.RECORD_TYPE_YYK, qp);

				if (results != null) {
					if (results.size() > 0) {
						if (results.get(0) != null
								&& results.get(0).size() > 0) {
							// recordCount is set only for a non-empty table 0, so an empty page
							// passes 0 and drops the footer.
							recordCount = results.get(0).size();
							for (ArrayList<String> order : results.get(0)) {
								orders.add(order);
							}
							// 如果第二条数据不为空
							if (results.size() > 1 && results.get(1) != null) {
								// The header is rebuilt only when table 1 has exactly one row of
								// exactly five columns; any other shape leaves formTchword null
								// and the header unchanged.
								if (results.get(1) != null
										&& results.get(1).size() == 1
										&& results.get(1).get(0).size() == 5) {
									// The six entries come from columns 0, 1, 4 and 4 of that row,
									// followed by two literal "0.0" values, and fill headerValue1
									// to headerValue6 in that order.
									formTchword = new String[]{results.get(1).get(0).get(0),results.get(1).get(0).get(1) ,results.get(1).get(0).get(4),results.get(1).get(0).get(4),"0.0","0.0"};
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
				showRecords(recordCount, formTchword, orders);
				// The page counter advances only after a task finishes without an exception.
				pageNumber = pageNumber + 1;

			}

			@Override
			public void errorProcess() {

			}
		});
	}

}
