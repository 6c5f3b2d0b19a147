/*
 * Declares a parser that reads an input stream into one SysTimeQuery.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.SysTimeQuery;

import java.io.InputStream;

public interface ISysTimeQueryParser {
    public SysTimeQuery doParse(InputStream is);
}
