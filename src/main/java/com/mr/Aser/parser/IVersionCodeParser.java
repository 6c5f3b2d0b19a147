/*
 * Contract for parsing an input stream into a list of VersionCode entries.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.VersionCode;

import java.io.InputStream;
import java.util.List;

public interface IVersionCodeParser {
  
  public List<VersionCode> doParse(InputStream is);

}
