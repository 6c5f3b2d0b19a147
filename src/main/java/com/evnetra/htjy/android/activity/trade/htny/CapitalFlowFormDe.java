/*
 * Shows one capital flow record as label and value pairs. onCreate unwraps the records list from
 * element 0 of the "list" extra and picks the row at the "index" extra, which defaults to 0. It
 * binds that row to an AttributeListAdapter whose labels come from the flowformattrs_ny string
 * array, and the back button finishes the screen.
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
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.AttributeListAdapter;

import java.util.ArrayList;

public class CapitalFlowFormDe extends SessionActivity {

	private Context context;
	private TradeDataManager dataManager;
	public ArrayList<ArrayList<String>> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalflowformde_ny);
		context = this;
		dataManager = TradeDataManager.getInstance(context);
		// 获取上一个Activity传递过来的Intent中的数据
		Intent _intent = getIntent();
		ArrayList<?> data = _intent.getExtras()
				.getParcelableArrayList("list");
		// The extra must have the shape CapitalFlowForm builds: a one-element list that holds the
		// full list of rows.
		records = (ArrayList<ArrayList<String>>) data.get(0);
		int index = _intent.getIntExtra("index", 0);
		ListView listView = (ListView) findViewById(R.id.listView);
		String[] formTchwords = context.getResources().getStringArray(
				R.array.flowformattrs_ny);
		// index must fall inside records; the sender passes the tapped list position minus one for
		// the header.
		listView.setAdapter(new AttributeListAdapter(context, formTchwords,
				records.get(index)));
		((ImageButton) findViewById(R.id.back))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

}
