/*
 * Declares a parser that turns an input stream into a TradeQuery list.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.TradeQuery;

import java.io.InputStream;
import java.util.List;

public interface IHistoryQueryParser {
	public List<TradeQuery> doParse(InputStream is);

}
