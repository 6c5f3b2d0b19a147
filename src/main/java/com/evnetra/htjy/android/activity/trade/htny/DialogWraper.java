package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.evnetra.htjy.android.util.DialogUtil;

/** A task that shows a loading dialog with the given text while it runs. */
public abstract class DialogWraper<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private final String message;
	protected final Activity activity;
	private Dialog dialog;

	public DialogWraper(String message, Activity activity) {
		this.message = message;
		this.activity = activity;
	}

	protected abstract Result doBackgroundPreProcessing();

	@Override
	protected void onPreExecute() {
		dialog = DialogUtil.showLoading(activity, message);
	}

	@Override
	protected Result doInBackground(Params... params) {
		return doBackgroundPreProcessing();
	}

	@Override
	protected void onPostExecute(Result result) {
		DialogUtil.dismissLoading(dialog);
	}
}
