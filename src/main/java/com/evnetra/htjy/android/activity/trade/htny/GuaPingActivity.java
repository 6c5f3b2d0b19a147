/*
 * Shows a GuapingFragment in the ll_ft container and closes itself when the back button is tapped.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.BaseActivity4;

public class GuaPingActivity extends BaseActivity4 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.guapingactivity);
		
		ImageButton btn = (ImageButton) findViewById(R.id.bt_back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GuaPingActivity.this.finish();
			}});
			
		FragmentManager fm = getSupportFragmentManager();
			
		Intent it = this.getIntent();
		
		GuapingFragment gf = new GuapingFragment();	
		// The fragment is always added; any non-null action passes the intent's "bd" bundle as its
		// arguments, and with no action it gets none.
		if(it.getAction() != null) {			
			Bundle bdl = it.getBundleExtra("bd");
			gf.setArguments(bdl);			
		}
		
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.ll_ft, gf);
		ft.commit();
		
	}
}
