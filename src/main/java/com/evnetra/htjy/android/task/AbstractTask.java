package com.evnetra.htjy.android.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task of a screen: the work and its result both get the screen as context.
 */
public abstract class AbstractTask extends AsyncTask<Object, Void, Object> {
	protected final Activity activity;

	public AbstractTask(Activity activity) {
		this.activity = activity;
	}

	protected abstract Object doInBackground(Context context, Object... params);

	protected abstract void onPostExecute(Object response, Context context);

	protected void onPreExecute(Context context) {
	}

	@Override
	protected final void onPreExecute() {
		onPreExecute(activity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doInBackground(activity, params);
	}

	@Override
	protected final void onPostExecute(Object response) {
		onPostExecute(response, activity);
	}
}
