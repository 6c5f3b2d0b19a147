/*
 * Shows 15 rows of account data in fixed labels and refreshes them once a second. onCreate binds
 * the labels, loads the rows from the shared TradeDataManager's account data and paints them
 * straight away. It then starts a Timer whose background thread reloads the rows and posts an
 * empty message to refreshHandler, which repaints on the main thread. updateSummary overwrites
 * some labels with ProfitCalculator values and colours them by sign. onDestroy stops the timer and
 * drops queued messages so no repaint runs after the screen is gone.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.util.DialogUtil;
import com.evnetra.htjy.android.ui.helper.ProfitCalculator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AccountInfo extends SessionActivity{

	private TradeDataManager session;
	String accountNo=null;
	String accountAlias=null;
	private Context context;
	ArrayList<String> rows;
	private TextView labels[];
	private Timer timer;

	/**
	 * Created on the main thread, so handleMessage runs there and is the only place the timer's
	 * reloads reach the views; it repeats the work of refreshLabels.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(rows!=null){
				// Needs at least 15 entries in rows, because row i is written to labels[i].
				for(int i=0;i<15;i++){
					labels[i].setText(rows.get(i));
				}
				updateSummary();
			}
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.accountinfo_ny);

    	 context=this;
    	session=TradeDataManager.getInstance(context);
		ImageButton back_bt=(ImageButton) findViewById(R.id.back);
		back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// labels[i] is bound to tv_(i+1), so the label order must match the row order.
		labels=new TextView[15];
		labels[0]=(TextView)findViewById(R.id.tv_1);
		labels[1]=(TextView)findViewById(R.id.tv_2);
		labels[2]=(TextView)findViewById(R.id.tv_3);
		labels[3]=(TextView)findViewById(R.id.tv_4);
		labels[4]=(TextView)findViewById(R.id.tv_5);
		labels[5]=(TextView)findViewById(R.id.tv_6);
		labels[6]=(TextView)findViewById(R.id.tv_7);
		labels[7]=(TextView)findViewById(R.id.tv_8);
		labels[8]=(TextView)findViewById(R.id.tv_9);
		labels[9]=(TextView)findViewById(R.id.tv_10);
		labels[10]=(TextView)findViewById(R.id.tv_11);
		labels[11]=(TextView)findViewById(R.id.tv_12);
		labels[12]=(TextView)findViewById(R.id.tv_13);
		labels[13]=(TextView)findViewById(R.id.tv_14);
		labels[14]=(TextView)findViewById(R.id.tv_15);
		
		// Paints once right away, so the screen is filled before the first timer tick at 500 ms.
		loadAccounts();
		refreshLabels();
		timer=new Timer();
		// First run after 500 ms, then every 1000 ms, on the Timer's own thread; only the rows
		// reference is replaced there.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				loadAccounts();
				refreshHandler.sendEmptyMessage(0);
			}
		}, 500, 1000);
			
   }
	
	@Override
	protected void onDestroy() {
		// Cancelling first and then clearing the handler stops new ticks and discards messages
		// already queued.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void refreshLabels(){
		if(rows!=null){
			for(int i=0;i<15;i++){
				labels[i].setText(rows.get(i));
			}
			updateSummary();
		}
	}
	
	public void loadAccounts(){
		rows = session.getTradeCallback().getAccountData().getAccountInfoRows();
	}
	public void updateSummary(){
		ProfitCalculator pc = new ProfitCalculator();
		// Indexes used: 0 goes to label 1, 1 to label 6, 2 is the profit for label 4, 3 goes to
		// label 13.
		String datas[] = pc.computeSummary(context);

		if (rows != null) {
			// The three overrides apply only when there are exactly 15 rows; the profit and colour
			// steps run for any non-null rows.
			if (rows.size() == 15) {
				labels[13].setText(datas[3]);
				labels[1].setText(datas[0]);
				labels[6].setText(datas[1]);
			}
			try {
				// For example, "12.5" turns label 4 red, "0" white and "-3" green; text that does
				// not parse shows "--".
				double profit = Double.valueOf(datas[2]);
				if (profit > 0) {
					labels[4].setTextColor(getResources().getColor(R.color.yingkui_red_ny));
				} else if (profit == 0) {
					labels[4].setTextColor(getResources().getColor(R.color.white_ny));
				} else if (profit < 0) {
					labels[4].setTextColor(context.getResources().getColor(R.color.yingkui_green_ny));
				}
				labels[4].setText(DialogUtil.formatAmount(datas[2]));
			} catch (NumberFormatException e) {
				labels[4].setText("--");
			}


			// Resets to white first, so a value that is now zero or unparseable loses its earlier
			// red or green.
			labels[13].setTextColor(context.getResources().getColor(R.color.white_ny));
			try {

				// Drops the last character, e.g. "1.25%" becomes "1.25", which is positive and
				// turns red; empty text makes substring throw, and the empty catch leaves the
				// label white.
				String str = labels[13].getText().toString().substring(0,labels[13].getText().toString().length()-1);
				if (Double.valueOf(str) > 0) {
					labels[13].setTextColor(context.getResources().getColor(R.color.red_sx));
				} else if (Double.valueOf(str) < 0) {
					labels[13].setTextColor(context.getResources().getColor(R.color.green2_ny));
				}
			}
			catch (Exception ec)
			{
			}
		}
	}

}
