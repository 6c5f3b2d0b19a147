/*
 * Finishes the video activity it was given whenever its view is clicked; nothing else is changed.
 */
package com.dorvelor.mobileapp.activity;

import android.view.View;

/**
 * 点击后关闭页面
 */
class ViewPointVideoFinishListener implements View.OnClickListener {
    private final ViewPointVideoActivity activity;

    ViewPointVideoFinishListener(ViewPointVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
