/*
 * Declares a parser that reads an input stream into an OrderQueryWT list.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.OrderQueryWT;

import java.io.InputStream;
import java.util.List;

public interface IWTOrderParser {
	public List<OrderQueryWT> doParse(InputStream is);
}
