package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.view.View;

import com.dorvelor.mobileapp.dialog.SharePop;

/**
 * 首席观点视频：与投资课堂视频相同，另可分享
 */
public class ViewPointVideoActivity extends LiveClassroomActivity {

    SharePop sharePop;
    /**
     * Set when the share popup opens over the video.
     */
    boolean ispause;

    @Override
    void setUpShare(View share) {
        share.setOnClickListener(new ViewPointVideoShareListener(this));
    }

    @Override
    View.OnClickListener backListener() {
        return new ViewPointVideoFinishListener(this);
    }

    @Override
    View.OnClickListener exitListener(AlertDialog dialog) {
        return new ViewPointVideoExitListener(this, dialog);
    }

    @Override
    View.OnClickListener playListener(AlertDialog dialog) {
        return new ViewPointVideoInitSettingListener(this, dialog);
    }
}
