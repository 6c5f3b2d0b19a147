package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mr.Aser.util.CPResourceUtil;

/**
 * The risk disclosure that the trade login asks the user to agree to; its title is the text of the
 * login screen's link (extra "tv_login").
 */
public class FengXianPiLouActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_fengxianpilou"));
		CharSequence title = getIntent().getCharSequenceExtra("tv_login");
		if (title != null) {
			((TextView) findViewById(CPResourceUtil.getId(this, "tv_title"))).setText(title);
		}
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(new FengXianPiLouCloseListener(this));
	}
}
