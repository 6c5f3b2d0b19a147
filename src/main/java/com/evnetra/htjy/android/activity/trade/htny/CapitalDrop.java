/*
 * Paged list of drop records that works like the deal list but uses the drop layouts and opens
 * CapitalDropDe on a row tap. It takes its first page, titles, total and dates from the intent.
 * showResult accumulates pages into records, sets the three headers and decides on the footer.
 * loadMore requests the page after the ones already loaded through the TradeCallback held in
 * appConfig and feeds the reply back into showResult.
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

public class CapitalDrop extends SessionActivity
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
	 * Holds every page loaded so far; loadMore derives the page number from its size.
	 */
	public ArrayList<ArrayList<String>> records = new ArrayList<ArrayList<String>>();
	String startTime;
	String endTime;
	private TradeDataManager appConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitaldrop_ny);

		context = this;
		appConfig = TradeDataManager.getInstance(context);
		View footer = LayoutInflater.from(context).inflate(
				R.layout.textview_ny, null);
		footerView = (TextView) footer.findViewById(R.id.tvonly);
		listView = (ListView) findViewById(R.id.listview);
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.capitaldrop_head_ny, null);
		headerView1 = (TextView) headerView.findViewById(R.id.tv_1);
		headerView2 = (TextView) headerView.findViewById(R.id.tv_2);
		headerView3 = (TextView) headerView.findViewById(R.id.tv_3);

		adapter = new CapitalDealAdapter(context, null);
		// The header occupies position 0 and cannot be selected, so row clicks pass position - 1
		// as the record index.
		listView.addHeaderView(headerView, null, false);
		Intent intent = getIntent();
		int total = intent.getIntExtra("total", 0);
		String[] formTitles = intent.getStringArrayExtra("FormTitle");
		// Element 0 of the passed list is the first page of records.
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

				Intent targetintent = new Intent(context, CapitalDropDe.class);
				// Subtracting 1 removes the header row from the position.
				targetintent.putExtra("index", position - 1);
				Bundle bundle = new Bundle();
				// The accumulated records travel inside a one-element list, which CapitalDropDe
				// unwraps.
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
		// formTitles must hold at least three entries.
		headerView1.setText(formTitles[0]);
		headerView2.setText(formTitles[1]);
		headerView3.setText(formTitles[2]);

		// Size before appending, used to keep the scroll near the old end.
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

			// Under 20 total records the footer is removed; otherwise it is added once, for
			// example total 40 keeps it.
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
		// Rebinding on every call lets each appended page show in full.
		listView.setAdapter(adapter);
		adapter.setData(records);
		// With 40 earlier records the list scrolls to position 38.
		listView.setSelection(currentSize - 2);

	}

	private void loadMore()
	{
		executeTask(new BaseActivitySync.Task() {
			@Override
			protected Message doWorks() {
                String startTime = CapitalDrop.this.startTime;
                String endTime = CapitalDrop.this.endTime;
                DataRequest datrq = DataRequest.getInstance(context);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate, endDate;

                try {
                    startDate = format.parse(startTime);
                    endDate = format.parse(endTime);
                    SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
                    String stime = newFormat.format(startDate);
                    String etime = newFormat.format(endDate);
                    // Requests page records.size() / 20; for example 60 loaded records ask for
                    // page 3.
                    datrq.reqQueryCapitalMore(stime, etime, records.size() / 20);
                    // The request becomes the TradeCallback's response listener before its time
                    // and type are stored on the request state.
                    appConfig.getTradeCallback().setResponseListener(datrq);

                    TradeCallback tcb = appConfig.getTradeCallback();
                    tcb.getRequestState().setRequestTime(datrq.getTime());
                    tcb.getRequestState().setRequestType(datrq.getType());
                    Message m = handler.obtainMessage();
                    m.what = 0;
                    m.obj = datrq;

                    return m;
                } catch (ParseException e) {
                    e.printStackTrace();
                    return handler.obtainMessage(9, "加载失败：" + e.getMessage());
                }
            }

            @Override
            public void success(Message msg) {
                int result = msg.what;
                if (result == 0) {
                    DataRequest datas = (DataRequest) msg.obj;
                    TradeCallback tcb = appConfig.getTradeCallback();
                    tcb.onTick(datas.getResponse().getData());

                    // Uses the response's own titles and the first list from allDatas after
                    // onTick.
                    showResult(tcb.total, datas.getResponse().getFormTitles(),
                            tcb.allDatas.get(0));
                    // Sets the request type back to the last request type.
                    tcb.getRequestState()
                            .setRequestType(appConfig.getTradeCallback().getRequestState().getLastRequestType());
                }
            }
        });
	}
}
