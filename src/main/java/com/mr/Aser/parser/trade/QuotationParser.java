/*
 * Reads a quotation reply from UTF-8 XML into a list of Quotation records. RETCODE and MESSAGE go
 * into static fields, which the static getters read back after a parse. Each REC starts a new
 * Quotation. The short child tags C, H, L, LT, B, S and T fill its code, high, low, last, buy,
 * sell and time, and the record joins the list when REC closes. Parse or IO errors print their
 * trace and yield null.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.Quotation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QuotationParser implements IQuotationParser{
	private String tagName;
	/**
	 * Static, so a value here reflects the last parse by any QuotationParser, not by this instance
	 * only.
	 */
	public static String code;
	public static String message;
		@Override
		public List<Quotation> doParse(InputStream is) {
			List<Quotation> list = null;
			Quotation quota = null;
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
						// The list exists only after RESULTLIST is seen, so a reply without that
						// element returns null.
						list = new ArrayList<Quotation>();;
					}else if ("REC".equals(tagName)) {
						quota = new Quotation();
					}else if ("C".equals(tagName)) {
						quota.setCode(parser.nextText());
					}else if ("H".equals(tagName)) {
						quota.setHeigh(parser.nextText());
					}else if ("L".equals(tagName)) {
						quota.setLow(parser.nextText());
					}else if ("LT".equals(tagName)) {
						quota.setLast(parser.nextText());
					}else if ("B".equals(tagName)) {
						quota.setBuy(parser.nextText());
					}else if ("S".equals(tagName)) {
						quota.setSell(parser.nextText());
					}else if ("T".equals(tagName)) {
						quota.setTime(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						// A record is added on its closing REC tag, once all of its child tags
						// have been read.
						list.add(quota);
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
			
			return list;
		}
		
/**
 * Returns the RETCODE text from the most recent doParse, so call it after parsing.
 */
public static String getCode(){
	return code;
}
public static String getMessage(){
	return message;
}
}
