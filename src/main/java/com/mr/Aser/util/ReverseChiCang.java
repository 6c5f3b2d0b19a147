/*
 * Orders MopisitionT objects ascending by the natural compareTo order of their getOrt() values.
 */
package com.mr.Aser.util;

import com.mr.Aser.bean.MopisitionT;

public class ReverseChiCang implements ReverseClass {
	@Override
	public int compare(Object arg0, Object arg1) {
		// Arguments that are not MopisitionT throw ClassCastException.
		MopisitionT obj1 = (MopisitionT) arg0;
		MopisitionT obj2 = (MopisitionT) arg1;
		int flag = obj1.getOrt().compareTo(obj2.getOrt());
		return flag;
	}

}
