/*
 * Click handler for a dialog button that first dismisses the AlertDialog it was given and then
 * finishes the live classroom activity it was built with.
 */
package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.view.View;

class ExitConfirmClickListener implements View.OnClickListener {
    private final AlertDialog alertDialog;
    final LiveClassroomActivity activity;

    ExitConfirmClickListener(LiveClassroomActivity liveClassroomActivity, AlertDialog alertDialog) {
        this.activity = liveClassroomActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        alertDialog.dismiss();
        activity.finish();
    }
}
