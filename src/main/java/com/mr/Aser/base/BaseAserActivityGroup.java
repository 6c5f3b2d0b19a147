package com.mr.Aser.base;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.mr.Aser.slidingmenu.SlidingMenu;

/**
 * An activity group whose content lies over a sliding menu, and which shows one embedded screen
 * at a time in its container.
 */
@SuppressWarnings("deprecation")
public class BaseAserActivityGroup extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** The view that embedded screens are shown in. */
	protected ViewGroup getContainer() {
		return null;
	}

	protected void initRadioBtns() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/** Shows the screen cls, started under the name id, as the only content of getContainer(). */
	protected void setContainerView(String id, Class<?> cls) {
		ViewGroup container = getContainer();
		View v = getLocalActivityManager()
				.startActivity(id, new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
		container.removeAllViews();
		container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
