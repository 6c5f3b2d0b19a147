package com.evnetra.htjy.android.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base of the order fragments and panels. Panels are built with a context and never attached,
 * so nothing here needs getActivity().
 */
public class BaseFragment2 extends BaseFragment {

	protected void runTask(Runnable task) {
		task.run();
	}

	protected void runAction(Runnable action) {
		action.run();
	}

	protected void performAction(Runnable action) {
		action.run();
	}

	protected void executeTask(AsyncTask<Void, Void, Boolean> task) {
		task.execute();
	}

	/** Done hides the keyboard and clicks button when there is one. */
	protected void setupEditText(EditText edit, final Button button) {
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_DONE) {
					return false;
				}
				((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if (button != null) {
					button.performClick();
				}
				return true;
			}
		});
	}

	protected void setupKeyboard(EditText edit, Button button) {
		setupEditText(edit, button);
	}
}
