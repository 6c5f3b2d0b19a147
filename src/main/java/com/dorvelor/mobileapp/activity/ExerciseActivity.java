/*
 * Hosts ExerciseFragment in R.id.fragment under the title "活动". When the activity receives a new
 * intent, it stores that intent and swaps in a fresh fragment instance instead of stacking a
 * second one.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.fragment.livetext.ExerciseFragment;

public class ExerciseActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_exercise));
        setTitle("活动");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, new ExerciseFragment()).commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, mirroring the other screens built on the same base
        // activity.
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
        setTitle("活动");
        // Uses replace rather than add here, because add would layer a second ExerciseFragment
        // over the existing one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ExerciseFragment()).commit();
    }
}
