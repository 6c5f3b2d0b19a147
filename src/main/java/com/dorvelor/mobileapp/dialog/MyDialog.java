/*
 * Shows a time label and an editable note in a themed dialog, then returns the note through a
 * callback. setContent fills both fields before the dialog is shown. Confirm passes whatever is in
 * the note field, even an empty string, and then dismisses; cancel only dismisses. The width is
 * the screen width minus 200 pixels.
 */
package com.dorvelor.mobileapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

public class MyDialog {
    Context context;
    Dialog dialog;
    EditText ed_beizhu;
    TextView textView_time;
    TextView tv_quxiao, tv_quren;
    Dialogcallback_D dialogcallback;

    public void setDialogCallback_D(Dialogcallback_D dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public MyDialog(Context con) {
        this.context = con;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog);
        textView_time = (TextView) dialog.findViewById(R.id.textview_time);//时间
        ed_beizhu = (EditText) dialog.findViewById(R.id.textview_beizhu);//内容

        tv_quxiao = (TextView) dialog.findViewById(R.id.dialog_quxiao);//取消
        tv_quren = (TextView) dialog.findViewById(R.id.dialog_queren);//确认
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();// 取得屏幕分辨率信息
        LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 720-pixel-wide screen gives a 520-pixel dialog.
        params.width = display.getWidth() - 200;// 宽度设为屏幕宽度减200
        dialog.getWindow().setAttributes(params);
        tv_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        tv_quren.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the group-name dialog, there is no empty-text check. setDialogCallback_D
                // must have been called before this runs.
                dialogcallback.dialogdo(ed_beizhu.getText().toString());
                dismiss();
            }
        });
    }

    public interface Dialogcallback_D {
        void dialogdo(String callback);
    }


    /**
     * The date only goes into a read-only TextView, and the note goes into the editable field, so
     * only the note can change before confirm.
     */
    public void setContent(String date, String beizhu) {
        textView_time.setText(date);
        ed_beizhu.setText(beizhu);
    }


    public void show() {
        dialog.show();
    }


    public void hide() {
        dialog.hide();
    }


    public void dismiss() {
        dialog.dismiss();
    }
}
