/*
 * Declares a parser that reads an input stream into a list of Others records.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.Others;

import java.io.InputStream;
import java.util.List;

/**
 * 
 * @ClassName: IOtherlParser
 * @Description: 其它项解析器接口
 *
 */
public interface IOtherlParser {
	public List<Others> doParse(InputStream is);

}
