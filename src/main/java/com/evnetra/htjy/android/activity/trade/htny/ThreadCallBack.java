package com.evnetra.htjy.android.activity.trade.htny;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.evnetra.htjy.android.network.Request;
import com.evnetra.htjy.android.util.DialogUtil;

/**
 * Runs execute() off the main thread, then requestData on the main thread. With showProgress a
 * loading dialog stays up until stopProgressDialog.
 */
public abstract class ThreadCallBack extends AsyncTask<Void, Void, Boolean> {
	private final Activity activity;
	private final boolean showProgress;
	private Dialog progressDialog;

	public ThreadCallBack(Activity activity, boolean showProgress) {
		this.activity = activity;
		this.showProgress = showProgress;
	}

	public abstract void execute();

	public void requestData(Request request) {
		stopProgressDialog();
	}

	public void stopProgressDialog() {
		DialogUtil.dismissLoading(progressDialog);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog = DialogUtil.showLoading(activity, "");
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		execute();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		requestData(null);
	}
}
