package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mr.Aser.util.CPResourceUtil;

/**
 * Shows the fund-flow page (HTML, extra "capitalquery") that the funds server returned.
 */
public class LandscapeCapitalQuery extends Activity {
	View loadingview;
	WebView wv_dealdetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_landscape_query"));
		loadingview = findViewById(CPResourceUtil.getId(this, "loadingview"));
		wv_dealdetails = (WebView) findViewById(CPResourceUtil.getId(this, "wv_dealdetails"));
		wv_dealdetails.setWebViewClient(new LandscapeCapitalQueryWebViewClient(this));
		wv_dealdetails.loadDataWithBaseURL(null, getIntent().getStringExtra("capitalquery"), "text/html", "utf-8", null);
	}
}
