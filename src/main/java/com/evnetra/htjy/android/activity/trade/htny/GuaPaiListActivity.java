/*
 * Lets the user pick one trade record of a given stuff code and returns it to the calling screen.
 * Records are loaded for the session user through HongHuoUtil.chicanglist on a background task.
 * They are narrowed to the intent's stuff code and to records whose buyOrSell differs from the
 * sell-mode flag, then shown through a GuapaiListAdapter under a summary header. A Timer redraws
 * the list and header every second, and broadcasts reload the list; onDestroy stops both.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.activity.SessionActivity;
import com.evnetra.htjy.android.adapter.GuapaiListAdapter;
import com.evnetra.htjy.android.cache.UserInfo;
import com.evnetra.htjy.android.trade.adapter.TradeRecord;
import com.evnetra.htjy.android.ui.helper.ProfitCalculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class GuaPaiListActivity extends SessionActivity {

	GuapaiListAdapter adapter;
	ListView listView;
	Timer refreshTimer;
	TextView titleText;
	TextView changeText;
	TextView valueText;
	String stuffCode;
	boolean isSellMode;
	Context context;
	UserInfo sessionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guapailistactivity);
		context = this;
		// The user is read once here and reused by every background load.
		sessionBean = TradeDataManager.getInstance(context).getTradeCallback().getUserInfo();

		Intent it = this.getIntent();
		ImageButton btn = (ImageButton) findViewById(R.id.bt_back);
		// Inflated without a parent; it becomes ListView row 0, which shifts every adapter index
		// by one.
		View header = LayoutInflater.from(this).inflate(R.layout.guapailist_itemtitle, null);

		titleText = ((TextView) header.findViewById(R.id.tv_1));
		changeText = ((TextView) header.findViewById(R.id.tv_2));
		valueText = ((TextView) header.findViewById(R.id.tv_3));

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GuaPaiListActivity.this.finish();
			}
		});

		listView = (ListView) findViewById(R.id.lv_guapailist);

		// Missing extras give buy mode (false) and a null stuff code; a null code matches no
		// record, so the loaded list ends up empty.
		isSellMode = it.getBooleanExtra("TYPE", false);
		stuffCode = it.getStringExtra("stuffcode");

		// Runs only after the three header views are found, since it writes to them.
		refreshHeader();

		setupList(header);
		
		registerRefreshReceiver();

		refreshTimer = new Timer();

		// refresh the list and the header every second
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				GuaPaiListActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						refreshHeader();
					}

				});
			}
		};
		// First tick after 500 ms, then every 1000 ms, on the Timer's own thread, which is why the
		// work is posted to the UI thread; the adapter only redraws its current data here, and new
		// data comes from loadData.
		refreshTimer.schedule(task, 500, 1000);
		// The first load shows a cancelable progress dialog.
		loadData(true, isSellMode);
	}

	private void setupList(View header) {
		listView.addHeaderView(header);

		ArrayList<TradeRecord> list = new ArrayList<TradeRecord>();
		// Starts empty; loadData replaces the contents through setData.
		adapter = new GuapaiListAdapter(this, list);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// position 0 is the header row
				if (position == 0) {
					return;
				}
				// position - 1 maps the ListView row back to the adapter index, e.g. row 3 is
				// adapter item 2.
				TradeRecord entity = (TradeRecord) adapter.getItem(position - 1);
				Intent intent = new Intent();
				intent.putExtra("price", entity.getVolume());
				intent.putExtra("buyorsell", entity.getPrice());
				intent.putExtra("id", entity.getId());
				
				// 返回结果代码1
				GuaPaiListActivity.this.setResult(1, intent);
				// 关闭当前Activity，同时，onActivityResult回调方法将被触发
				GuaPaiListActivity.this.finish();
			}
		});
	}

	private void refreshHeader() {
		// Only indices 0, 2 and 3 of the summary are shown.
		String[] sd = new ProfitCalculator().computeSummary(this);
		titleText.setText(sd[0]);
		changeText.setText(sd[2]);
		valueText.setText(sd[3]);
		// The colour is reset first so a value that stops being positive or negative goes back to
		// white; e.g. "1.5" turns red, "-0.2" green, and "0" or unparsable text stays white.
		changeText.setTextColor(getResources().getColor(R.color.white_ny));
		try{
			if (Double.valueOf(changeText.getText().toString()) > 0) {
				changeText.setTextColor(context.getResources().getColor(R.color.red_sx));
			} else if (Double.valueOf(changeText.getText().toString()) < 0) {
				changeText.setTextColor(getResources().getColor(R.color.green2_ny));
			}
		}catch(NumberFormatException ne){}
	}

	public void loadData(boolean showProgress, boolean sellMode) {

		new AsyncTask<Void, Void, Void>() {

			ProgressDialog pc;
			boolean showProgress;
			boolean sellMode;
			List<TradeRecord> loaded;

			// Stores the flags in fields before starting, so onPreExecute and doInBackground see
			// this call's values; the three null params are ignored by doInBackground.
			public AsyncTask<Void, Void, Void> execute(boolean showProgress,
					boolean sellMode) {

				this.showProgress = showProgress;
				this.sellMode = sellMode;
				return super.execute(new Void[] { null, null, null });
			}

			protected void onPreExecute() {
				if (showProgress) {
					pc = ProgressDialog.show(GuaPaiListActivity.this, "读取列表",
							"正在读取...");
					pc.setCancelable(true);
					pc.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the dialog closes the whole screen, not just the load.
							GuaPaiListActivity.this.finish();
						}
					});
				}
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					List<TradeRecord> list = HongHuoUtil.chicanglist(GuaPaiListActivity.this, sessionBean);

					// Narrowing happens only if at least one record matches the stuff code with
					// side != sellMode; otherwise the list is emptied.
					boolean matched = false;
					for (TradeRecord entity : list) {
						if (entity.getStuffCode().equals(stuffCode)
								&& entity.getBuyOrSell() != sellMode) {
							if (sellMode) {

								// E.g. stuff code "A" in sell mode with records (A,false),
								// (A,true), (B,false) by buyOrSell: (A,false) matches first, and
								// this pass removes the other two.
								Iterator<TradeRecord> iterator = list.iterator();
								while (iterator.hasNext()) {
									TradeRecord entity2 = iterator.next();
									if (!entity2.getStuffCode().equals(stuffCode) || entity2.getBuyOrSell() == sellMode)
										iterator.remove();
								}
							} else {

								Iterator<TradeRecord> iterator = list.iterator();
								while (iterator.hasNext()) {
									TradeRecord entity2 = iterator.next();
									if (!entity2.getStuffCode().equals(stuffCode) || entity2.getBuyOrSell() == sellMode)
										iterator.remove();
								}
							}
							matched = true;
							// Leaves the for-each at once: the list was just changed through a
							// second iterator, so the outer loop must not advance over it.
							break;
						}
					}
					if (!matched) {
						list.clear();
					}
					loaded = list;
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The dialog exists only when showProgress was set; it is dismissed once and
				// dropped.
				if (showProgress && pc != null) {
					if (pc != null) {
						pc.dismiss();
					}
					pc = null;
				}
				if (loaded != null) {
					adapter.setData(loaded);
				}
				adapter.notifyDataSetChanged();
			}
		}.execute(showProgress, sellMode);
	}
	
	protected class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent arg1) {
			String action = arg1.getAction();
			
			// the general refresh action needs no reload here
			if ("GUAPAILISTREFRESH".equals(action)){
				
			}
			else if (arg1.getAction().equals("GUAPAILISTREFRESH_SELL")) {
				// Each broadcast reloads only the list of its own mode, without a progress dialog:
				// SELL reloads a sell-mode screen, BUY a buy-mode one.
				if(isSellMode){
					loadData(false, true);
				}
			}
			
			else if (arg1.getAction().equals("GUAPAILISTREFRESH_BUY")) {
				if(isSellMode){
					
				}else{
					loadData(false, false);
				}
			}
		}
	}

	// 接收刷新广播
	private RefreshReceiver myReceiver = null;
	private void registerRefreshReceiver(){
		myReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter("GUAPAILISTREFRESH");
		filter.addAction("GUAPAILISTREFRESH_BUY");
		filter.addAction("GUAPAILISTREFRESH_SELL");
		// Registered through context, which is this activity, matching the unregisterReceiver call
		// in onDestroy.
		context.registerReceiver(myReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer first stops further UI posts to this activity while it is being
		// destroyed.
		refreshTimer.cancel();
		this.unregisterReceiver(myReceiver);
		super.onDestroy();
	}
}
