/*
 * Reads a reply of ID/name pairs from UTF-8 XML into a list of Others. The return code and message
 * go into static fields, which the getters expose. Each REC element becomes one Others object,
 * filled from its E_M_ID and E_M_N children and added when REC closes. Errors print their trace
 * and return null.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.Others;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OtherParser implements IOtherlParser{
	private String tagName;
	/**
	 * These fields are static and shared by all instances, and each parse overwrites them only
	 * when the tags are present.
	 */
	public static String code;
	public static String message;
	@Override
	public List<Others> doParse(InputStream is) {
		List<Others> list = null;
		Others other = null;
		XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						code = parser.nextText();
					}else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();
					}else if ("RESULTLIST".equals(tagName)) {
						// Without a RESULTLIST element no list is created, and the method returns
						// null.
						list = new ArrayList<Others>();;
					}else if ("REC".equals(tagName)) {
						other = new Others();
					}else if ("E_M_ID".equals(tagName)) {
						other.setEmId(parser.nextText());
					}else if ("E_M_N".equals(tagName)) {
						other.setEmN(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						// The object is added at the REC end tag, after both of its fields have
						// been read.
						list.add(other);
					}
					break;
				}
				eventType = parser.next();
			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				list = null;
			} catch (IOException e) {
				e.printStackTrace();
				list = null;
			}
			
			// A successful parse returns the list, and errors return null instead of a partial
			// list.
			return list;
	}
	public static String getCode(){
		return code;
	}
	public static String getMessage(){
		return message;
	}

}
