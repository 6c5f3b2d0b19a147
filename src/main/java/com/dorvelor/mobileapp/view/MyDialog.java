/*
 * Builds and shows two kinds of modal dialogs from inflated layouts and routes their button taps
 * to the listeners registered through the two setters. Both listener fields and the title and
 * prompt views are static, so every instance shares them: a listener set on one instance receives
 * clicks from dialogs built by any other, and setting a new one replaces it for all. Each tap
 * first dismisses the dialog, then calls the Dialogs listener and then the ALDialog listener, each
 * with the status the dialog was built with. Callers tell dialogs apart by that status.
 */
package com.dorvelor.mobileapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.utils.DeviceConfig;

public class MyDialog {
	static Dialogs mydialogs;

	/**
	 * Builds a two-button confirm dialog whose look depends on status. Status 2 shows the prompt
	 * view and hides the title. Statuses 3, 6 and 9 show a fixed title and hide the prompt. Any
	 * other value hides both and uses the button3 background with white text. The dialog is not
	 * cancelable, so back does not close it and one of the two buttons must be tapped.
	 */
	public void settingDialog(final Context context,
	                          final int status, String text_str, String btn_str, String btn2_str) {
		// 获取自定义布局文件activity_dialog.xml的视图
		LayoutInflater lf = LayoutInflater.from(context);
		final View layout = lf.inflate(R.layout.activity_dialog, null);
		Button palyer = (Button) layout.findViewById(R.id.palyer);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		// These views are stored in static fields and overwritten on each call, so they point at
		// the most recently built dialog until that dialog is dismissed.
		text_prompt = (TextView) layout.findViewById(R.id.text_prompt);
		text_title = (TextView) layout.findViewById(R.id.text_title);

		switch (status) {
			case 2:
				text_prompt.setVisibility(View.VISIBLE);
				text_title.setVisibility(View.GONE);
				palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
				palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
				break;
			case 3:
				palyer.setText(btn_str);
				cancel.setText(btn2_str);

				text_title.setText("绑定失败");
				text_prompt.setVisibility(View.GONE);
				text_title.setVisibility(View.VISIBLE);
				palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
				palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
				break;
			case 6:
				palyer.setText(btn_str);
				cancel.setText(btn2_str);

				text_title.setText("联系客服");
				text_prompt.setVisibility(View.GONE);
				text_title.setVisibility(View.VISIBLE);
				palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
				palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
				break;
			case 9:
				palyer.setText(btn_str);
				cancel.setText(btn2_str);

				text_title.setText("温馨提示");
				text_prompt.setVisibility(View.GONE);
				text_title.setVisibility(View.VISIBLE);
				palyer.setBackground(context.getResources().getDrawable(R.mipmap.button1));
				palyer.setTextColor(context.getResources().getColor(R.color.bgColor_black));
				break;
			default:
				text_title.setVisibility(View.GONE);
				text_prompt.setVisibility(View.GONE);
				palyer.setBackground(context.getResources().getDrawable(R.mipmap.button3));
				palyer.setTextColor(context.getResources().getColor(R.color.white));
				break;
		}

		final TextView text_context = (TextView) layout.findViewById(R.id.text_context);
		text_context.setText(text_str);
		// Runs for every status after the switch, so btn_str and btn2_str override any button text
		// a case set.
		palyer.setText(btn_str);
		cancel.setText(btn2_str);
		// 对话框
		final Dialog alertDialog = new Dialog(context, R.style.MyDialog);
		alertDialog.setContentView(layout);

		// 对话框window
		Window dialogWindow = alertDialog.getWindow();
		DeviceConfig.getScreenWidthAndHeight(context);
		dialogWindow.setWindowAnimations(R.style.AnimBottom_myx);
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		alertDialog.setCancelable(false);
		// Clears the static views only while they still refer to this dialog's own views. If a
		// newer dialog was built in the meantime, it has replaced them, and the identity check
		// keeps the newer references intact.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (text_prompt == layout.findViewById(R.id.text_prompt)) {
					text_prompt = null;
				}
				if (text_title == layout.findViewById(R.id.text_title)) {
					text_title = null;
				}
			}
		});
		// 显示对话框
		alertDialog.show();
		// Attaching listeners after show() still catches every tap, because clicks are delivered
		// on the main thread only after this method returns.
		palyer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				if (mydialogs != null) {
					mydialogs.setting(status);
				}
				if(mydialog!=null){
					mydialog.setting(status);
				}
			}
		});
		// Posted so it runs after layout, when getLineCount reflects the wrapped text; before
		// layout the count is 0. Text on a single line is centred; two or more lines are
		// left-aligned.
		text_context.post(new Runnable() {
			@Override
			public void run() {
				if ( text_context.getLineCount() == 1 ){ // 单行
					text_context.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
				}else{
					text_context.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				if (mydialogs != null) {
					mydialogs.cancel(status);
				}
				if(mydialog!=null){
					mydialog.cancel(status);
				}
			}
		});
	}

	static ALDialog mydialog;
	static TextView text_title;
	static TextView text_prompt;

	public interface Dialogs {
		void setting(int status);

		void cancel(int status);
	}

	public interface ALDialog {
		void setting(int status);

		void cancel(int status);
	}

	/**
	 * Builds a cancelable upgrade dialog sized from the screen dimensions. Status 6 or 7 hides the
	 * upgrade button and shows upgrades, which gets no text from btn_str; any other status does
	 * the reverse. The close image is visible in every branch. Both buttons report setting(status)
	 * and the close image reports cancel(status). Closing with back calls neither listener.
	 */
	public void settingUpgradDialog(Context context,
	                                int status, String text_str, String btn_str,String text_names) {
		// 获取自定义布局文件activity_upgrade.xml的视图
		LayoutInflater lf = LayoutInflater.from(context);
		View layout = lf.inflate(R.layout.activity_upgrade, null);
		Button upgrade = (Button) layout.findViewById(R.id.upgrade);
		Button upgrades = (Button) layout.findViewById(R.id.upgrades);
		ImageView cancel = (ImageView) layout.findViewById(R.id.cancel);
		final TextView text_context = (TextView) layout.findViewById(R.id.text_context);
		final TextView text_name = (TextView) layout.findViewById(R.id.text_name);
		text_name.setText(text_names);
		upgrade.setText(btn_str);
		text_context.setText(text_str);

		if(status==6){
			cancel.setVisibility(View.VISIBLE);
			upgrade.setVisibility(View.GONE);
			upgrades.setVisibility(View.VISIBLE);
		}else if(status==7){
			cancel.setVisibility(View.VISIBLE);
			upgrade.setVisibility(View.GONE);
			upgrades.setVisibility(View.VISIBLE);
		}else{
			cancel.setVisibility(View.VISIBLE);
			upgrade.setVisibility(View.VISIBLE);
			upgrades.setVisibility(View.GONE);
		}

		// 对话框
		final Dialog alertDialog = new Dialog(context, R.style.MyDialog);
		alertDialog.setContentView(layout);

		// 对话框window
		Window dialogWindow = alertDialog.getWindow();
		// 对话框界面大小
		int[] screen = DeviceConfig.getScreenWidthAndHeight(context);
		// Scales screen[0] by 0.9 for the width and screen[1] by 0.7 for the height. For a screen
		// of {1080, 1920} that gives a width of 972 and a height of 1344.
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// 对话框高度
		p.height = (int) (screen[1] * 0.7);
		// 对话框宽度
		p.width = (int) (screen[0] * 0.9);
		dialogWindow.setWindowAnimations(R.style.AnimBottom_myx);
		alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		alertDialog.setCancelable(true);
		// 显示对话框
		alertDialog.show();
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				if (mydialogs != null) {
					mydialogs.setting(status);
				}
				if(mydialog!=null){
					mydialog.setting(status);
				}
			}
		});
		upgrades.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				if (mydialogs != null) {
					mydialogs.setting(status);
				}
				if(mydialog!=null){
					mydialog.setting(status);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				if (mydialogs != null) {
					mydialogs.cancel(status);
				}
				if(mydialog!=null){
					mydialog.cancel(status);
				}
			}
		});
	}

	/**
	 * Replaces the shared static listener for every MyDialog instance; passing null silences that
	 * channel.
	 */
	public void setDialogListener(Dialogs i) {
		mydialogs = i;
	}

	/**
	 * Same sharing as setDialogListener, but for the ALDialog channel, which is called second on
	 * each tap.
	 */
	public void setDialogsListener(ALDialog i) {
		mydialog = i;
	}
}
