package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.mr.Aser.fragment.BankQueryFragment;
import com.mr.Aser.fragment.CapitalOptionFragment;
import com.mr.Aser.fragment.CapitalQueryFragment;
import com.mr.Aser.util.CPResourceUtil;

/**
 * The funds screen: bank transfer, bank balance and fund flow, one page per tab.
 */
@SuppressWarnings("deprecation")
public class CapitalManager extends Activity implements RadioGroup.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId(this, "activity_capitalmanager"));
		findViewById(CPResourceUtil.getId(this, "title_btn_back")).setOnClickListener(new CapitalManagerCloseListener(this));
		RadioGroup tabs = (RadioGroup) findViewById(CPResourceUtil.getId(this, "main_radio"));
		tabs.setOnCheckedChangeListener(this);
		tabs.check(CPResourceUtil.getId(this, "radio_btn0"));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment page;
		if (checkedId == CPResourceUtil.getId(this, "radio_btn1")) {
			page = new BankQueryFragment();
		} else if (checkedId == CPResourceUtil.getId(this, "radio_btn2")) {
			page = new CapitalQueryFragment();
		} else {
			page = new CapitalOptionFragment();
		}
		getFragmentManager().beginTransaction().replace(CPResourceUtil.getId(this, "container"), page).commit();
	}
}
