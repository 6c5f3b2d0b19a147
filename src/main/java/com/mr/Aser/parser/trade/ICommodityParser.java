/*
 * Declares a parser that reads an input stream into a list of Commodity objects.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.Commodity;

import java.io.InputStream;
import java.util.List;

public interface ICommodityParser {
public List<Commodity> doParse(InputStream is);
}
