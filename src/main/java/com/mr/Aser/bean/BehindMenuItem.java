package com.mr.Aser.bean;

/**
 * A row of the sliding menu: icon and label.
 */
public class BehindMenuItem {
	private int icon;
	private String name;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
