package com.mr.Aser.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Base of the module's screens: the screen listens to its own views' clicks and radio buttons,
 * and asks before it closes.
 */
public class BaseActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/** Lets this screen hear the radio button id. */
	protected void initRadioBtn(int id) {
		((CompoundButton) findViewById(id)).setOnCheckedChangeListener(this);
	}

	protected void exitDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确认退出吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
