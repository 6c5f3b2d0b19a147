/*
 * Narrows Comparator to raw Object arguments, so implementations cast to their own element type.
 */
package com.mr.Aser.util;

import java.util.Comparator;

public interface ReverseClass extends Comparator<Object> {
	public int compare(Object arg0, Object arg1);

}
