/*
 * Paged list of query results. It receives the first page, the column titles, the total and the
 * date strings from the launching intent. showResult appends each page to records, sets three
 * header titles, shows or hides a "load more" footer and rebinds the adapter. Tapping the footer
 * runs loadMore, which requests the next page for the same dates and passes the response through
 * the shared TradeCallback back into showResult. Tapping a row opens CapitalDealDe with the whole
 * records list and the row's index.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.DataRequest;
import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeCallback;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.BaseActivitySync;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.CapitalDealAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CapitalDeal extends SessionActivity
{
	Context context;
	Dialog loadingDialog;
	int selectedCount;
	private ListView listView;
	private CapitalDealAdapter adapter;
	TextView headerView1;
	TextView headerView2;
	TextView headerView3;
	TextView footerView;
	/**
	 * Grows with every page and is never cleared; its size sets the next page number in loadMore.
	 */
	public ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	String startTime;
	String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitaldeal_ny);

		context = this;

		View footer = LayoutInflater.from(context).inflate(
				R.layout.textview_ny, null);
		footerView = (TextView) footer.findViewById(R.id.tvonly);
		listView = (ListView) findViewById(R.id.listview);
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.capitaldeal_head_ny, null);
		headerView1 = (TextView) headerView.findViewById(R.id.tv_1);
		headerView2 = (TextView) headerView.findViewById(R.id.tv_2);
		headerView3 = (TextView) headerView.findViewById(R.id.tv_3);

		adapter = new CapitalDealAdapter(context, null);
		// The header sits at list position 0 and cannot be selected, which is why item clicks
		// subtract 1 from the position.
		listView.addHeaderView(headerView, null, false);
		Intent intent = getIntent();
		int total = intent.getIntExtra("total", 0);
		String[] formTitles = intent.getStringArrayExtra("FormTitle");
		// Unwraps the one-element list built by the caller; element 0 is the first page of
		// records.
		ArrayList<ArrayList<String>> currentRecords = (ArrayList<ArrayList<String>>) intent.getExtras()
				.getParcelableArrayList("list").get(0);
		startTime = intent.getStringExtra("starttime");

		endTime = intent.getStringExtra("endtime");
		showResult(total, formTitles, currentRecords);
		ImageButton back = (ImageButton) findViewById(R.id.bt_back); // 返回
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				finish();
			}
		});
		footerView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				loadMore();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id)
			{
				Intent targetintent = new Intent(context, CapitalDealDe.class);
				// Position 1, the first record, becomes index 0.
				targetintent.putExtra("index", position - 1);
				Bundle bundle = new Bundle();
				// Wrapped in a one-element list for putParcelableArrayList, which CapitalDealDe
				// unwraps with get(0).
				ArrayList list = new ArrayList();
				list.add(records);
				bundle.putParcelableArrayList("list", list);
				targetintent.putExtras(bundle);
				startActivity(targetintent);
			}
		});
	}

	public void showResult(int total, String[] formTitles,
			ArrayList<ArrayList<String>> currentRecords)
	{
		// Requires at least three titles.
		headerView1.setText(formTitles[0]);
		headerView2.setText(formTitles[1]);
		headerView3.setText(formTitles[2]);

		// The size before the append is kept for the scroll position below.
		int currentSize = records.size();
		records.addAll(currentRecords);
		if (records.size() == 0)
		{// 没有记录
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			if (footerView != null && listView.getFooterViewsCount() > 0)
			{
				listView.removeFooterView(footerView);
			}
		} else
		{

			// A total under 20 removes the footer, and 20 or more adds it if it is missing; for
			// example 12 hides it and 35 shows it.
			if (total < 20)
			{
				if (footerView != null && listView.getFooterViewsCount() > 0)
				{
					listView.removeFooterView(footerView);
				}
			} else if (total == 0)
			{
				if (footerView != null && listView.getFooterViewsCount() > 0)
				{
					listView.removeFooterView(footerView);
				}
			} else
			{
				if (footerView != null && listView.getFooterViewsCount() == 0)
				{
					listView.addFooterView(footerView);
				}
			}
		}
		// The adapter is reattached and given the full accumulated list on every call.
		listView.setAdapter(adapter);
		adapter.setData(records);
		// Scrolls near where the list ended before this page; with 20 earlier records this is
		// setSelection(18).
		listView.setSelection(currentSize - 2);

	}

	private void loadMore()
	{
		executeTask(new BaseActivitySync.Task(){
			@Override
			protected Message doWorks() {
                String startTime = CapitalDeal.this.startTime;
                String endTime = CapitalDeal.this.endTime;
                DataRequest datrq = DataRequest.getInstance(CapitalDeal.this.context);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate, endDate;

                try {
                    startDate = format.parse(startTime);
                    endDate = format.parse(endTime);
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
                    String stime = newFormat.format(startDate);
                    String etime = newFormat.format(endDate);
                    // Page number is records.size() / 20 with integer division, so 20 records ask
                    // for page 1, 40 for page 2 and 25 also for page 1.
                    datrq.reqQueryCapitalMore(stime, etime, records.size() / 20);
                    TradeCallback tcb = TradeDataManager.getInstance(CapitalDeal.this.context).getTradeCallback();
                    tcb.setResponseListener(datrq);
                    tcb.getRequestState().setRequestTime(datrq.getTime());
                    tcb.getRequestState().setRequestType(datrq.getType());
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = datrq;
                    return message;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return handler.obtainMessage(9, "加载失败：" + e.getMessage());
                }
			}

			@Override
			public void success(Message msg) {
				int result = msg.what;
				if (result == 0) {// 请求成功
					DataRequest datas = (DataRequest)msg.obj;
					TradeCallback tcb = TradeDataManager.getInstance(CapitalDeal.this.context).getTradeCallback();
					tcb.onTick(datas.getResponse().getData());
				
					// The titles here come from the response rather than from the launching
					// intent.
					CapitalDeal.this.showResult(tcb.total,
							datas.getResponse().getFormTitles(), tcb.allDatas.get(0));
					tcb.getRequestState().setRequestType(TradeDataManager.getInstance(CapitalDeal.this.context)
							.getTradeCallback().getRequestState().getLastRequestType());
				}
			}
		});
	}
}
