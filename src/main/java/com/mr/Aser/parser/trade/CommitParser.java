package com.mr.Aser.parser.trade;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the RETCODE and MESSAGE of a reply to a request that returns no records (logoff, password,
 * orders, cancel). Like the other trade parsers it keeps them statically; doParse returns the code.
 */
public class CommitParser implements ICommitParser {
	public static String code;
	public static String msg;

	@Override
	public String doParse(InputStream is) {
		code = null;
		msg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("RETCODE".equals(parser.getName())) {
						code = parser.nextText();
					} else if ("MESSAGE".equals(parser.getName())) {
						msg = parser.nextText();
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	public static String getCode() {
		return code;
	}

	public static String getMsg() {
		return msg;
	}
}
