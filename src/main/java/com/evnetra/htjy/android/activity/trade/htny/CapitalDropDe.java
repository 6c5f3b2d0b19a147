/*
 * Shows one drop record, picked by the "index" extra from the list in the "list" extra. The labels
 * are dorpformattrs_ny unless the server version is "1.3", in which case dorpformattrsnew_ny is
 * used, the same rule Capital applies for query type 3. The title is set to a fixed string
 * resource. A missing index defaults to 0.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.AttributeListAdapter;

import java.util.ArrayList;

public class CapitalDropDe extends SessionActivity {
	private Context context;
	private TradeDataManager appConfig;
	public ArrayList<ArrayList<String>> records;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitaldropde_ny);
		context = this;
		appConfig = TradeDataManager.getInstance(context);
		Intent intent = getIntent();
		ArrayList allData = intent.getExtras()
				.getParcelableArrayList("list");
		// Element 0 of the one-element wrapper is the full records list.
		records = (ArrayList<ArrayList<String>>) allData.get(0);
		TextView textTitle = (TextView)findViewById(R.id.title);
		textTitle.setText(R.string.pingcangmingxi_ny);
		int index = intent.getIntExtra("index", 0);
		ListView listView = (ListView) findViewById(R.id.listView);
		String[] forms = context.getResources().getStringArray(
				R.array.dorpformattrs_ny);
		// The version check only replaces the default labels, so any other version keeps the older
		// drop titles.
		if("1.3".equals(appConfig.getTradeCallback().getServerInfo().getVersion())){
			forms = context.getResources().getStringArray(
					R.array.dorpformattrsnew_ny);
		}
		AttributeListAdapter adapter = new AttributeListAdapter(context,
				forms, records.get(index));
		listView.setAdapter(adapter);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
