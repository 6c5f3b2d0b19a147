/*
 * Shows one announcement taken from the first element of the "list" extra. That element is read as
 * a list of strings in fixed order: company, send time, cancel time, title and body. The title is
 * rendered as HTML in a TextView, after newlines become <br> and spaces become &nbsp;, so line
 * breaks and runs of spaces survive. The body is wrapped in a styled div and loaded into a WebView
 * with zoom and JavaScript enabled.
 */
package com.evnetra.htjy.android.activity.trade.htny;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.R;
import com.evnetra.htjy.android.activity.SessionActivity;

import java.util.ArrayList;

public class PublicInfoDetail extends SessionActivity {
	private WebView contentWeb;

	private TextView sendTimeView, cancelTimeView, companyView, titleView;

	private ImageButton backButton;

	private ArrayList<String> detailItems;

	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicinfodetail_ny);
		companyView = (TextView) findViewById(R.id.tvCompany);
		sendTimeView = (TextView) findViewById(R.id.sendTime);
		cancelTimeView = (TextView) findViewById(R.id.cancleTime);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back_public_info_detail);
		contentWeb = (WebView) findViewById(R.id.public_info_detail_web);

		// A color value of 0 is fully transparent, so the layout behind the WebView shows through.
		contentWeb.setBackgroundColor(0);// 设置背景色

		WebSettings settings = contentWeb.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Requires the extras to hold a "list" whose first element is a list of at least five
		// strings. With fewer entries, the get calls below fail.
		detailItems = (ArrayList<String>) getIntent().getExtras()
				.getParcelableArrayList("list").get(0);
		companyView.setText(detailItems.get(0));
		sendTimeView.setText(detailItems.get(1));
		cancelTimeView.setText(detailItems.get(2));
		// Without these replacements Html.fromHtml would collapse newlines and repeated spaces.
		// For example, "A  B\nC" becomes "A&nbsp;&nbsp;B<br>C".
		titleView.setText(Html.fromHtml(detailItems.get(3).replaceAll("\n",
				"<br>").replaceAll(" ", "&nbsp;")));
		content = detailItems.get(4);
		content = "<div style='font-size:45px;color:#666666;background-color:white;line-height:170%s'>%s</div>";
		// The first %s receives a literal "%", giving line-height:170%, and the second receives
		// the body text. For example, a body of "Hi" yields ...line-height:170%'>Hi</div>.
		content = String.format(content, "%", detailItems.get(4));
		// A null base URL with text/html and utf-8 loads the string directly, with no page address
		// to resolve relative links against.
		contentWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8",
				null);
		if (content != null && !content.equals("")) {
		}

	}

}
