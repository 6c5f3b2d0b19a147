package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/** Loads the market fund info (money_marketfundsinfo_query) and shows it in BankFundInfo. */
public class FundInfo extends SessionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		executeTask(new AsyncTask<Void, Void, HashMap<String, Object>>() {
			@Override
			protected HashMap<String, Object> doInBackground(Void... params) {
				FundService service = new FundService(FundInfo.this);
				return service.parseMarketFundsInfo(service.buildMarketFundsInfoRequest());
			}

			@Override
			protected void onPostExecute(HashMap<String, Object> result) {
				if ((Boolean) result.get("result")) {
					ArrayList list = new ArrayList();
					list.add(result.get("marketCaptialList_1"));
					list.add(result.get("marketCaptialList_2"));
					list.add(result.get("marketCaptialAttrs"));
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", list);
					startActivity(new Intent(FundInfo.this, BankFundInfo.class).putExtras(bundle));
				} else {
					DialogUtil.showToast(FundInfo.this, (String) result.get("message"), 0);
				}
				finish();
			}
		});
	}
}
