/*
 * Click handler for a dialog button that dismisses the AlertDialog it was given and then calls
 * initSetting on the live classroom activity it was built with.
 */
package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.view.View;

class ResetClickListener implements View.OnClickListener {
    private final AlertDialog alertDialog;
    final LiveClassroomActivity activity;

    ResetClickListener(LiveClassroomActivity liveClassroomActivity, AlertDialog alertDialog) {
        this.activity = liveClassroomActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        activity.initSetting();
    }
}
