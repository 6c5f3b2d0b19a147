/*
 * Shows a GuapaiFragment in the ll_ft container of its layout, handing it the intent's "bd" bundle
 * as arguments when started with the "homembuild" action, and closes itself when the back button
 * is tapped.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.BaseActivity4;

public class GuaPaiActivity extends BaseActivity4 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		this.setContentView(R.layout.guapaiactivity);
		
		FragmentManager fm = getSupportFragmentManager();

		Intent it = this.getIntent();			

		GuapaiFragment gf = new GuapaiFragment();
		// the fragment is only shown for no action or the "homembuild" action
		if(it.getAction() == null) {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.ll_ft, gf);
			ft.commit();
		}
		else if (it.getAction().equals("homembuild")){
			// The fragment's arguments come only from this bundle; with no "bd" extra they are
			// null.
			Bundle bdl = it.getBundleExtra("bd");
			gf.setArguments(bdl);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.ll_ft, gf);
			ft.commit();
		}
		
		ImageButton btn = (ImageButton) findViewById(R.id.bt_back);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				GuaPaiActivity.this.finish();
        }});
	}
}
