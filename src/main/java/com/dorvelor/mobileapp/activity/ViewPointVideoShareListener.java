/*
 * Opens the share popup over the video page. The activity's ispause flag is set and its media
 * controller hidden first, and then a new SharePop is anchored to the right edge of the main view.
 */
package com.dorvelor.mobileapp.activity;

import android.view.Gravity;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.dialog.SharePop;

/**
 * 分享按钮监听
 */
class ViewPointVideoShareListener implements View.OnClickListener {

    final ViewPointVideoActivity activity;

    ViewPointVideoShareListener(ViewPointVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.ispause = true;
        activity.mMediaController.hide();
        activity.sharePop = new SharePop(activity);
        activity.sharePop.showAtLocation(activity.findViewById(R.id.main), Gravity.RIGHT, 0, 0);
    }
}
