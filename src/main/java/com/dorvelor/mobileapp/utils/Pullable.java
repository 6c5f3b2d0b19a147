package com.dorvelor.mobileapp.utils;

/**
 * Implementers report whether a pull gesture may start in each direction.
 */
public interface Pullable {
	/**
	 * @return true if the view can be pulled down
	 */
	boolean canPullDown();

	/**
	 * @return true if the view can be pulled up
	 */
	boolean canPullUp();
}
