/*
 * Shows the record at the "index" extra from the list passed in the "list" extra, labelled with
 * the deal titles from R.array.dealformattrs_ny through AttributeListAdapter. The same deal labels
 * are used whatever query produced the record. A missing index defaults to 0.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter2.AttributeListAdapter;

import java.util.ArrayList;

public class CapitalDealDe extends SessionActivity {
    private Context context;
    private TradeDataManager appConfig;
    public ArrayList<ArrayList<String>> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capitaldealde_ny);
        context = this;
        appConfig = TradeDataManager.getInstance(context);
        Intent intent = getIntent();
        ArrayList allData = intent.getExtras()
                .getParcelableArrayList("list");
        // Unwraps the one-element wrapper the list screen built; element 0 is the full records
        // list.
        records = (ArrayList<ArrayList<String>>) allData.get(0);
        int index = intent.getIntExtra("index", 0);
        ListView listView = (ListView) findViewById(R.id.listView);
        String[] forms = context.getResources().getStringArray(
                R.array.dealformattrs_ny);
        AttributeListAdapter adapter = new AttributeListAdapter(
                context, forms, records.get(index));
        listView.setAdapter(adapter);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
