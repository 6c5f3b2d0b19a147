/*
 * Declares a parser that reads an input stream into one UserT.
 */
package com.mr.Aser.parser.trade;

import com.mr.Aser.bean.UserT;

import java.io.InputStream;

public interface ILoginParser {
public UserT doParse(InputStream is);
}
