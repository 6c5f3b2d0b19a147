/*
 * Lets the user pick one of two exchanges; each row opens BindNumberActivity for a result, passing
 * that exchange's OrganizationCode extra.
 */
package com.dorvelor.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorvelor.mobileapp.R;
import com.dorvelor.mobileapp.base.BaseFragmentActivity;

public class SelectBourseActivity extends BaseFragmentActivity {

    /**
     * Rows for the two exchanges; both use this activity as click listener and are told apart by
     * view id in onClick.
     */
    private RelativeLayout layout_select_qilu, layout_select_ydyl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(genContentView(R.layout.activity_selectbourse));
        initView();
    }

    private void initView() {
        setTitle("选择交易所");
        layout_select_qilu = (RelativeLayout) findViewById(R.id.selectbourse_layout_qilu);
        layout_select_ydyl = (RelativeLayout) findViewById(R.id.selectbourse_layout_ydyl);
        layout_select_qilu.setOnClickListener(this);
        layout_select_ydyl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows open the same screen with the exchange's OrganizationCode; the request code
        // differs, 1 or 2.
        switch (v.getId()) {
            case R.id.selectbourse_layout_qilu:
                Intent intent_qilu = new Intent(SelectBourseActivity.this, BindNumberActivity.class);
                intent_qilu.putExtra("OrganizationCode", "QILU");
                startActivityForResult(intent_qilu, 1);
                break;
            case R.id.selectbourse_layout_ydyl:
                Intent intent_ydyl = new Intent(SelectBourseActivity.this, BindNumberActivity.class);
                intent_ydyl.putExtra("OrganizationCode", "YIDAIYILU");
                startActivityForResult(intent_ydyl, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, so menu item clicks are not handled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
