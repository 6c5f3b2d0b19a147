/*
 * Shows one deal row as label and value pairs: it unwraps the full row list from element 0 of the
 * "list" extra, takes the row at index + 1, and hands it with eleven fixed labels to
 * StuffInfoAdapter.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.StuffInfoAdapter;

import java.util.ArrayList;

public class QueryDealDeDe extends SessionActivity {
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querydealdede_ny);
		context = this;
		ListView listView = (ListView) findViewById(R.id.listView);
		//返回
		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		ArrayList tempData = bundle.getParcelableArrayList("list");
		ArrayList<ArrayList<String>> records = (ArrayList<ArrayList<String>>) tempData.get(0);
		// index is 0 when absent, which selects records.get(1); QueryDealDe sends position - 1, so
		// the row read is the tapped position.
		int index = intent.getIntExtra("index", 0);
		ArrayList<String> result = records.get(index + 1);
		
		
		//key值
		String[] fields = {"单号:","商品:","方式:","数量:","成交价:","盈亏:","手续费:","订单号:","持牌单号:","成交类型:","成交时间:"};
		StuffInfoAdapter infoAdapter = new StuffInfoAdapter(context, fields, result);
		listView.setAdapter(infoAdapter);
	}
}
