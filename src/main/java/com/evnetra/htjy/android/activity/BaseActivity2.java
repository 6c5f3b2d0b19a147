package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.evnetra.htjy.android.Config;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.exception.TransactionException;
import com.evnetra.htjy.android.fund.request.FundService;
import com.evnetra.htjy.android.util.DialogUtil;

import java.util.HashMap;

/**
 * Base of the session screens: background tasks that report back on the main thread.
 */
public class BaseActivity2 extends FragmentActivity {

	/** Each touch or key restarts the session's idle timeout (AutoRefreshService). */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		sendBroadcast(new Intent("USERTOUCH").setPackage(getPackageName()));
	}

	/** Runs taskProcess off the main thread; afterPostExecute always follows, errorProcess first on an exception. */
	public abstract class Task extends AsyncTask<Void, Void, Boolean> {
		public abstract void taskProcess();

		public abstract void afterPostExecute(boolean isException);

		public abstract void errorProcess();

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				taskProcess();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean isException) {
			if (isException) {
				errorProcess();
			}
			afterPostExecute(isException);
		}
	}

	/**
	 * Reloads the session's hold details and hands them to the runnable as "RESOUCE" with their
	 * "recordcount"; a refusal shows the server's message instead.
	 */
	protected void requestData(final ResponseRunnable runnable) {
		new AsyncTask<Void, Void, String>() {
			final HashMap<String, Object> data = new HashMap<String, Object>();

			@Override
			protected String doInBackground(Void... params) {
				return TradeDataManager.getInstance(BaseActivity2.this).getTradeSession().getTradeData().queryHoldDetailWithResult(
						Config.getValue("tradeQsKey"), Config.getValue("jyzh"), Config.getValue("cpsjyzh"), 20,
						Config.DF_REQ_TIMEOUT, data, BaseActivity2.this);
			}

			@Override
			protected void onPostExecute(String result) {
				if ("成功".equals(result)) {
					data.put("recordcount", String.valueOf(data.get("recordcount")));
					runnable.whenSuccessResponseFromLoginQuote(data);
				} else {
					DialogUtil.showMessage(BaseActivity2.this, result);
				}
			}
		}.execute();
	}

	protected void executeTask(Runnable runnable) {
		runOnUiThread(runnable);
	}

	protected void runTask(Runnable task) {
		task.run();
	}

	protected SessionManager getSessionManager() {
		return new SessionManager();
	}

	/** The session's fund password requests (money_modpwd); a refusal is returned as a TransactionException. */
	public class SessionManager {
		public SessionManager getLEProtocolManager() {
			return this;
		}

		public Object changePassword(String oldPassword, String newPassword) {
			FundService service = new FundService(BaseActivity2.this);
			HashMap<String, Object> result = service.parseModifyPassword(
					service.buildModifyPasswordRequest(new String[] { oldPassword, newPassword }));
			return (Boolean) result.get("result") ? result : new TransactionException((String) result.get("message"));
		}

		public Object setBankFirstPassword(String newPassword) {
			return changePassword("", newPassword);
		}
	}
}
