package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.mr.Aser.util.CPResourceUtil;

/**
 * Shows the saved query record (historyrecord/record.xml, an HTML page) read off the main thread.
 */
public class LandscapeQueryHistory extends Activity {
	String read;
	private View loadingview;
	private WebView wv_dealdetails;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			loadingview.setVisibility(View.GONE);
			if (msg.what == 0) {
				wv_dealdetails.loadDataWithBaseURL(null, read, "text/html", "utf-8", null);
			} else {
				Toast.makeText(LandscapeQueryHistory.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_landscape_query"));
		loadingview = findViewById(CPResourceUtil.getId(this, "loadingview"));
		wv_dealdetails = (WebView) findViewById(CPResourceUtil.getId(this, "wv_dealdetails"));
		new Thread(new LandscapeQueryHistoryReadRunnable(this)).start();
	}
}
