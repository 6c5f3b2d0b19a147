package com.mr.Aser.service;

/**
 * A screen that MainService or its group can ask to refresh, e.g. refresh(from, 1) toggles the menu of
 * MainActivityGroup.
 */
public interface IAserActivity {
	public void refresh(Object... params);
}
