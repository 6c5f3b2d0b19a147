/*
 * Asks the user for a group name in a themed dialog and hands a non-empty name to a
 * caller-supplied callback. The constructor builds the dialog, sizes it to the screen width minus
 * 200 pixels and wires cancel to dismiss. Confirm checks the text: an empty name shows a toast,
 * otherwise the callback runs and the dialog closes. setDialogCallback_D must be called before the
 * user can press confirm.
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
import com.dorvelor.mobileapp.utils.ToastUtils;

public class AddGroupDialog {
    Context context;
    Dialog dialog;
    EditText ed_beizhu;
    TextView tv_quxiao, tv_quren;
    Dialogcallback_D dialogcallback;

    public void setDialogCallback_D(Dialogcallback_D dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public AddGroupDialog(Context con) {
        this.context = con;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_addgroup);
        ed_beizhu = (EditText) dialog.findViewById(R.id.textview_beizhu);//分组名称

        tv_quxiao = (TextView) dialog.findViewById(R.id.dialog_quxiao);//取消
        tv_quren = (TextView) dialog.findViewById(R.id.dialog_queren);//确认
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();// 取得屏幕分辨率信息
        LayoutParams params = dialog.getWindow().getAttributes();
        // The margin is a fixed pixel count and is not scaled by density: on a 1080-pixel-wide
        // screen the dialog is 880 pixels wide.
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
                // Only the exact empty string is rejected, so a name made of spaces passes. On
                // rejection the dialog stays open so the user can correct the name.
                if(ed_beizhu.getText().toString().equals("")){
                    ToastUtils.show("请填写分组名称");
                }else {
                    // The text is read again from the field, and the callback runs before dismiss
                    // closes the dialog.
                    dialogcallback.dialogdo(ed_beizhu.getText().toString());
                    dismiss();
                }
            }
        });
    }


    public interface Dialogcallback_D {
        void dialogdo(String callback);
    }


    /**
     * The date argument is ignored here; only the name field is filled, which prefills it with an
     * existing name.
     */
    public void setContent(String date, String beizhu) {
        ed_beizhu.setText(beizhu);
    }


    public void show() {
        dialog.show();
    }


    /**
     * hide keeps the dialog so a later show can bring it back, while dismiss closes it.
     */
    public void hide() {
        dialog.hide();
    }


    public void dismiss() {
        dialog.dismiss();
    }
}
