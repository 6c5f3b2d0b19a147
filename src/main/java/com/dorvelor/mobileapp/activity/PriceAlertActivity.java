/*
 * Shows the price alert screen, with high and low threshold fields and two switches that are
 * disabled as soon as they are found. The back handler reads the trimmed thresholds, and onDestroy
 * unregisters the inherited network receiver.
 */
package com.dorvelor.mobileapp.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;
import com.dorvelor.mobileapp.view.SlideSwitch;

/**
 * 价格提醒
 */
public class PriceAlertActivity extends BaseFragmentActivity {

    private EditText et_price_high;//价格过高提醒阈值
    private EditText et_price_low;//价格过低提醒阈值
    private SlideSwitch ss_price_high;//价格过高开关
    private SlideSwitch ss_price_low;//价格过低开关
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_price_alert));
        setTitle("价格提醒");

        et_price_high = (EditText) findViewById(R.id.et_price_high);
        et_price_low = (EditText) findViewById(R.id.et_price_low);

        ss_price_high = (SlideSwitch) findViewById(R.id.ss_price_high);
        // Both switches start disabled, so the user cannot toggle them on this screen.
        ss_price_high.setEnabled(false);
        ss_price_low = (SlideSwitch) findViewById(R.id.ss_price_low);
        ss_price_low.setEnabled(false);

    }

    @Override
    public void onclickBack(View v) {
        // Whitespace is trimmed from both threshold texts.
        String price_high = et_price_high.getText().toString().trim();
        String price_low = et_price_low.getText().toString().trim();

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
        // Unregisters networkChangeReceiver after the base teardown.
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);//解绑定
    }
}
