/*
 * Contract for parsing an input stream into a list of Pricewarn entries.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Pricewarn;

import java.io.InputStream;
import java.util.List;

public interface IPriceWarnParser {
  
  public List<Pricewarn> doParse(InputStream is);

}
