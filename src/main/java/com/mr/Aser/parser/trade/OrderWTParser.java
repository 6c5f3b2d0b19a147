/*
 * Reads an order-query reply from UTF-8 XML into a list of OrderQueryWT records. The reply header
 * (return code, message, record count and UT text) goes into static fields, which the static
 * getters expose. Each REC element becomes one record whose child elements fill its fields. The
 * record is added to the list when its end tag arrives. For example,
 * <RESULTLIST><REC><OR_N>5</OR_N></REC></RESULTLIST> yields a one-element list whose order number
 * is 5.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.OrderQueryWT;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderWTParser implements IWTOrderParser {
	private String tagName;
	/**
	 * These header fields are static, so every instance and every call shares them. A reply that
	 * lacks one of these tags leaves in place the value from an earlier parse.
	 */
	public static String code;
	public static String message;
	public static String count;
    public static String uTime;
	@Override
	public List<OrderQueryWT> doParse(InputStream is) {
		List<OrderQueryWT> list = null;
		OrderQueryWT order = null;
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
					}else if ("TTLREC".equals(tagName)) {
						count = parser.nextText();
					}else if ("UT".equals(tagName)) {
						uTime = parser.nextText();
					}else if ("RESULTLIST".equals(tagName)) {
						// The list is created only when RESULTLIST starts, so a reply without it
						// returns null even when parsing succeeds.
						list = new ArrayList<OrderQueryWT>();;
					}else if ("REC".equals(tagName)) {
						// Each REC start replaces order with a fresh object. Tags that follow
						// write into that object until the next REC.
						order = new OrderQueryWT();
					}else if ("OR_N".equals(tagName)) {
						order.setOrderNo(parser.nextText());
					}else if ("TIME".equals(tagName)) {
						order.setTime(parser.nextText());
					}else if ("STA".equals(tagName)) {
						order.setSta(parser.nextText());
					}else if ("TYPE".equals(tagName)) {
						order.setType(parser.nextText());
					}else if ("SE_F".equals(tagName)) {
						order.setSef(parser.nextText());
					}else if ("O_T".equals(tagName)) {
						order.setOt(parser.nextText());
					}else if ("TR_I".equals(tagName)) {
						order.setTri(parser.nextText());
					}else if ("FI_I".equals(tagName)) {
						order.setFii(parser.nextText());
					}else if ("CO_I".equals(tagName)) {
						order.setCoi(parser.nextText());
					}else if ("PRI".equals(tagName)) {
						order.setPri(parser.nextText());
					}else if ("F_MAR".equals(tagName)) {
						order.setFmar(parser.nextText());
					}else if ("F_FEE".equals(tagName)) {
						order.setFfee(parser.nextText());
					}else if ("STOP_LOSS".equals(tagName)) {
						order.setStoploss(parser.nextText());
					}else if ("STOP_PROFIT".equals(tagName)) {
						order.setStopprofit(parser.nextText());
					}else if ("QTY".equals(tagName)) {
						order.setQty(parser.nextText());
					}else if ("CO_ID".equals(tagName)) {
						order.setCoid(parser.nextText());
					}else if ("WD_T".equals(tagName)) {
						order.setWdt(parser.nextText());
					}else if ("O_F".equals(tagName)) {
						order.setOf(parser.nextText());
					}else if ("H_NO".equals(tagName)) {
						order.setHno(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// A record is appended only when its REC closes, so by then it holds every
					// field seen between its tags.
					if ("REC".equals(parser.getName())) {
						list.add(order);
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
			
			// On parse or IO errors the trace is printed and null is returned instead of a partial
			// list.
			return list;

	}
	/**
	 * The static getters return header values from the latest doParse on any instance, so read
	 * them after doParse returns.
	 */
	public static String getCode(){
		return code;
	}
	public static String getMessage(){
		return message;
	}
	public static String getCount(){
		return count;
	}
	public static String getUT(){
		return uTime;
	}
	
}
