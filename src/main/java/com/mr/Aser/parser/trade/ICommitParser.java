/*
 * Declares one parse step that reduces an input stream to a string.
 */
package com.mr.Aser.parser.trade;

import java.io.InputStream;

public interface ICommitParser {
	public String doParse(InputStream is);
}
