/*
 * Base screen for activities tied to a login session. On creation it registers a receiver for the
 * LOGOUT, TIMEOUT and LOGOFF broadcast actions, and any of them finishes the activity through
 * close(). Background work started with executeTask is kept in a list so that onDestroy can cancel
 * it all before unregistering the receiver. bindEnterKey links a text field's Done key to a button
 * click.
 */
package com.evnetra.htjy.android.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SessionActivity extends BaseActivity2 {
	private LogoutReceiver receiver;
	public boolean registered = false;
	/**
	 * Only executeTask fills this list and only cancelTasks empties it, so onDestroy can stop any
	 * task still running.
	 */
	protected List<AsyncTask<Void, Void, Boolean>> tasks = new ArrayList<AsyncTask<Void,Void,Boolean>>();

	/// 执行任务并记录下来，以便销毁时统一取消。
	protected void executeTask(AsyncTask task){
		// execute() returns the task itself, so the list holds the running instance. An AsyncTask
		// can run only once, so pass a new task on each call. No parameters (null), so tasks of
		// any parameter type take the call.
		this.tasks.add(task.execute((Object[]) null));
	}
	
	///	取消通过executeTask加入的所有任务。
	protected void cancelTasks(){
		for (AsyncTask<Void, Void, Boolean> task : tasks){
			if (task != null && !task.isCancelled()){
				// Passing true asks to interrupt a task already inside doInBackground; tasks
				// already cancelled are skipped.
				task.cancel(true);
			}
		}
		tasks.clear();
	}
	
	public boolean onTouchEvent(android.view.MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGOUT");
		filter.addAction("TIMEOUT");
		filter.addAction("LOGOFF");
		receiver = new LogoutReceiver();
		// This flag guards unregisterReceiver in onDestroy, so the receiver is unregistered only
		// after this registration has run.
		registered = true;
		registerReceiver(receiver, filter);
	};
	
	protected void close() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		this.cancelTasks();
		if (registered) {
			unregisterReceiver(receiver);
		}
	}
	
	class LogoutReceiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LOGOUT") || intent.getAction().equals("TIMEOUT") || intent.getAction().equals("LOGOFF")) {
				close();
			}
		}
	}
	
	protected void bindEnterKey(EditText view, final Button button) {
		view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					button.performClick();
					// Returning true consumes the Done action; any other action returns false and
					// keeps the system's default handling.
					return true;
				}
				return false;
			}
		});
	}
}
