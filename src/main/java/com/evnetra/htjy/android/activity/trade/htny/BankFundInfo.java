/*
 * Screen that shows fund details in a list under an inflated header row, built from nested lists
 * passed in the launching intent.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.FundInfoAdapter;

import java.util.ArrayList;

public class BankFundInfo extends SessionActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bankfundinfo_ny);
		context = this;
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		ListView listView = (ListView) findViewById(R.id.listView1);
		View rl = LayoutInflater.from(context).inflate(R.layout.bankfundinfo_head_ny, null);
		listView.addHeaderView(rl);

		// Requires extras holding a "list" entry with at least three lists; missing extras or a
		// shorter list throws here. The lists at indexes 0 and 1 are combined, and the list at
		// index 2 goes to the adapter separately.
		Bundle extras = getIntent().getExtras();
		ArrayList list = extras.getParcelableArrayList("list");
		ArrayList bankBeanList = (ArrayList) list.get(0);
		ArrayList repoBeanList = (ArrayList) list.get(1);
		ArrayList repoOverBeanList = (ArrayList) list.get(2);

		// Appends in place, so the list at index 0 inside the intent's data now also holds the
		// entries from index 1.
		bankBeanList.addAll(repoBeanList);

		FundInfoAdapter fundinfoAdapter = new FundInfoAdapter(context, repoOverBeanList, bankBeanList);
		listView.setAdapter(fundinfoAdapter);

	}

}
