/*
 * Shows the string from the "remain" intent extra in one label, with a back button that closes the
 * screen.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;

@SuppressLint("HandlerLeak")
public class BankBalanceDe extends SessionActivity{

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	 super.onCreate(savedInstanceState);
	    	 setContentView(R.layout.bankbalancede_ny);
	    	String remain=getIntent().getStringExtra("remain");
	    	TextView remainLabel=(TextView) findViewById(R.id.tv_remain);
	    	// A missing extra gives null here, and TextView shows null as empty text.
	    	remainLabel.setText(remain);

		 ImageButton back = (ImageButton) findViewById(R.id.back);
		 back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 finish();
			 }
		 });
	    	
	 }
}
