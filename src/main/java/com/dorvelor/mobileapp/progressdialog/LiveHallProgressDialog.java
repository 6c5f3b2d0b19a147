/*
 * Builds a centered loading dialog with a caption and a frame-animated image. createDialog creates
 * the instance and keeps it in a static field, and the focus callback starts the animation on that
 * stored instance once the window has focus.
 */
package com.dorvelor.mobileapp.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvelor.mobileapp.R;

/**
 * 自定义ProgressDialog
 */
public class LiveHallProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Holds the dialog most recently built by createDialog; onWindowFocusChanged, setMessage and
     * setTitile all act on or return this instance, not on the receiver.
     */
    private static LiveHallProgressDialog customProgressDialog = null;

    public LiveHallProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LiveHallProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建Dialog
     */
    public static LiveHallProgressDialog createDialog(Context context, String text) {
        // Each call replaces the static instance, so only the latest dialog stays reachable
        // through it.
        customProgressDialog = new LiveHallProgressDialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_livehall_dialog, null);
        TextView text_context = (TextView) view.findViewById(R.id.text_context);
        text_context.setText(text);
        customProgressDialog.setContentView(view);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        // The loading image's background must be an AnimationDrawable or this cast throws;
        // starting it from the focus callback means the window is attached when the animation
        // begins.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * @param strMessage 提示内容
     */
    public LiveHallProgressDialog setMessage(String strMessage) {
        return customProgressDialog;
    }
    public LiveHallProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

}
