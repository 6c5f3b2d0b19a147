package com.evnetra.htjy.android.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

/** Session screen whose tasks build a Message off the main thread and hand it to success(). */
public class BaseActivitySync extends SessionActivity {

	public abstract static class Task extends AsyncTask<Void, Void, Boolean> {
		protected Handler handler = new Handler();
		private Message message;

		protected abstract Message doWorks();

		public abstract void success(Message msg);

		@Override
		protected Boolean doInBackground(Void... params) {
			message = doWorks();
			return message != null;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				success(message);
			}
		}
	}
}
