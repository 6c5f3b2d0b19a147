/*
 * Closes the given dialog and then finishes the video activity it belongs to, as one click handler
 * built with both.
 */
package com.dorvelor.mobileapp.activity;

import android.app.AlertDialog;
import android.view.View;

class ViewPointVideoExitListener implements View.OnClickListener {

    final ViewPointVideoActivity activity;
    final AlertDialog alertDialog;

    ViewPointVideoExitListener(ViewPointVideoActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {

        alertDialog.dismiss();
        activity.finish();
    }
}
