/*
 * Adapts ReferenceEnterActivity's statistics callback to a BaseFragmentActivity: each call is
 * logged at debug level and its eight strings are passed on unchanged to that activity's
 * httpCreat.
 */
package com.dorvelor.mobileapp.base;

import android.util.Log;

import com.dorvelor.mobileapp.activity.ReferenceEnterActivity;

class DataStatisticCallback implements ReferenceEnterActivity.DataSatistic_Internalreference {

    final BaseFragmentActivity activity;

    DataStatisticCallback(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dataSatistic_internalreference(String modulType1, String naverType1, String cureentActivityTag
                , String cureentSubActivity, String startLoadingTime, String
                    currentLoadingMillis, final String endLoadingTime, String referenceid) {
        Log.d("BaseFragmentActivity", "dataSatistic_internalreference: " + cureentSubActivity);
        // All arguments are Strings in the same order as received, so swapping two still compiles
        // and sends wrong values.
        activity.httpCreat(modulType1, naverType1, cureentActivityTag,
                cureentSubActivity, startLoadingTime, currentLoadingMillis, endLoadingTime, referenceid);
    }
}
