/*
 * Shows one transfer record as a single-row list of six label and value pairs. The record arrives
 * as the bankdetail string list. Keys tv_1, tv_3 and so on hold labels, tv_2, tv_4 and so on hold
 * values, and SimpleAdapter binds each key to the view id of the same name.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BankQueryDeDe extends SessionActivity {

	private ArrayList<String> details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankquerydede_ny);
		details = getIntent().getStringArrayListExtra("bankdetail");
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView_bankdequery = (ListView) findViewById(R.id.listView_bankdequery_detail);
		SimpleAdapter adapter2;

		List<HashMap<String, String>> list2 = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("tv_1", "流水:");
		map2.put("tv_3", "时间:");
		map2.put("tv_5", "银行:");
		// The fourth label comes from the record itself at index 3, and index 4 is its value; the
		// record needs at least seven entries, indexes 0 to 6.
		map2.put("tv_7", details.get(3) + ":");
		map2.put("tv_9", "状态:");
		map2.put("tv_11", "备注:");

		map2.put("tv_2", details.get(0));// 流水
		map2.put("tv_4", details.get(1));
		map2.put("tv_6", details.get(2));
		map2.put("tv_8", details.get(4));
		map2.put("tv_10", details.get(5));
		map2.put("tv_12", details.get(6));

		list2.add(map2);
		// The key array and the id array line up index by index, so each key and its view id must
		// sit at the same position.
		adapter2 = new SimpleAdapter(this, list2, R.layout.bankquerydede_item_ny,
				new String[] { "tv_1", "tv_3", "tv_5", "tv_7", "tv_9",
						"tv_11", "tv_2", "tv_4", "tv_6", "tv_8", "tv_10",
						"tv_12" }, new int[] { R.id.tv_1, R.id.tv_3, R.id.tv_5,
						R.id.tv_7, R.id.tv_9, R.id.tv_11, R.id.tv_2,
						R.id.tv_4, R.id.tv_6, R.id.tv_8, R.id.tv_10,
						R.id.tv_12 });
		listView_bankdequery.setAdapter(adapter2);
	}

}
