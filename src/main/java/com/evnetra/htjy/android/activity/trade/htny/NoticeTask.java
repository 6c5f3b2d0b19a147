package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.os.AsyncTask;

import com.evnetra.htjy.android.fund.request.NoticeQuery;

import java.util.HashMap;

/**
 * Queries the notice list with NoticeQuery's seven parameters (EFFECTIVE, ST, ET, EXPIRE_ST,
 * EXPIRE_ET, TITLE, STARTNUM) and hands the parsed reply to processQueryResult.
 */
public abstract class NoticeTask extends AsyncTask<String, Void, HashMap<String, Object>> {
	private final Context context;

	public NoticeTask(Context context) {
		this.context = context;
	}

	protected abstract void processQueryResult(HashMap<String, Object> resultMap);

	@Override
	protected HashMap<String, Object> doInBackground(String... params) {
		NoticeQuery query = new NoticeQuery(context);
		return query.parseNoticeList(query.queryNoticeList(params));
	}

	@Override
	protected void onPostExecute(HashMap<String, Object> resultMap) {
		processQueryResult(resultMap);
	}
}
