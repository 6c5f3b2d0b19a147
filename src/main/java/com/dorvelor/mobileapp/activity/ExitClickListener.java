/*
 * Closes the live classroom screen by finishing the activity that was passed in when any view
 * using this listener is tapped.
 */
package com.dorvelor.mobileapp.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final LiveClassroomActivity activity;

    ExitClickListener(LiveClassroomActivity liveClassroomActivity) {
        this.activity = liveClassroomActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
