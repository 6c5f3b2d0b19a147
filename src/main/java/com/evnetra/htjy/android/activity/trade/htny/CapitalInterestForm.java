/*
 * Shows an interest list built from Interest objects handed over in the launching Intent, with a
 * footer that fetches the next page. onCreate binds an InterestAdapter straight to that list, so
 * pages appended to interests appear after notifyDataSetChanged. Tapping the footer runs loadMore,
 * whose Task fills an InterestRepository for the date range and pageNumber. afterPostExecute
 * appends the repository's dayInterest rows, advances the page, and lets updateFooter decide from
 * that page's size whether the footer stays.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.trade.adapter.Interest;
import com.evnetra.htjy.android.fund.request.InterestRepository;
import com.evnetra.htjy.android.adapter2.InterestAdapter;

import java.util.ArrayList;

/**
 * 描述：利息清单
 */
public class CapitalInterestForm extends SessionActivity implements
		OnClickListener {

	InterestAdapter adapter;
	Context context;
	ListView listView;
	private ImageButton backButton;
	public Dialog dialog;

	private LayoutInflater inflater;
	private TextView footerView;
	String startTime;
	String endTime;

	/**
	 * Page the next loadMore requests; it advances only when the repository returns a non-null
	 * list.
	 */
	int pageNumber = 0;

	InterestRepository interestRepository;
	/**
	 * The adapter and loadMore share this list; new pages are appended to it in place.
	 */
	ArrayList<Interest> interests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalinterestform_ny);
		context = this;
		inflater = LayoutInflater.from(context);
		View view = (View) inflater.inflate(R.layout.textview_ny, null);
		footerView = (TextView) view.findViewById(R.id.tvonly);
		listView = (ListView) findViewById(R.id.listView);
		backButton = (ImageButton) findViewById(R.id.back);

		footerView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// 获取上一个Activity传递过来的Intent中的数据
		Intent _intent = getIntent();
		interests = (ArrayList<Interest>) _intent
				.getSerializableExtra("dayinterest");
		startTime = _intent.getStringExtra("starttime");
		endTime = _intent.getStringExtra("endtime");


		adapter = new InterestAdapter(this,interests);
		
		updateFooter(interests);
		listView.setAdapter(adapter);
	}

	/**
	 * 当记录不足一页时，footer 设置为空
	 * @param list
	 */
	private void updateFooter(ArrayList<Interest> list)
	{
		// The decision uses only the list passed in, either the initial list or the latest page,
		// never the running total. For example, 25 rows keep or add the footer and 12 remove it.
		// An empty or null page removes it and shows the no-records toast, even when earlier pages
		// are on screen.
		int epsize = 0;
		if(list != null)
			epsize = list.size();
		else
			epsize = 0;
		
		// 加载记录
		// 没有查询到记录
		if (epsize == 0) {
			Toast.makeText(context, "没有查询到记录！", Toast.LENGTH_SHORT).show();
			// 移除掉底部加载更多标签
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (epsize < 20) {
			// 移除掉底部加载更多标签
			if (footerView != null && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} else if (footerView != null && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}
	
	@Override
	public void onClick(View v) {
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
			@Override
			public void taskProcess() {
				// A new repository is built for each load, so only the date range and page index
				// given here carry over between pages.
				interestRepository = new InterestRepository(context);
				interestRepository.sortDate(startTime, endTime);
				interestRepository.pageIndex = pageNumber;
				interestRepository.process();
			}

			@Override
			public void afterPostExecute(boolean isException) {
				// A null dayInterest leaves the list, the page number and the footer as they were.
				ArrayList<Interest> addList = interestRepository.dayInterest;
				if (addList == null)
					return;
				interests.addAll(addList);
				pageNumber = pageNumber + 1;
				adapter.notifyDataSetChanged();
				updateFooter(addList);
			}

			@Override
			public void errorProcess() {
			}
		});
	}
}
