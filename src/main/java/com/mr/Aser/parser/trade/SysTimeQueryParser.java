/*
 * Reads a system-time reply from UTF-8 XML into one SysTimeQuery. RETCODE and MESSAGE go into
 * private static fields, which getCode and getMsg expose. A RESULT element creates the
 * SysTimeQuery, and later tags fill its time, date, counters and state. Nested TDS elements each
 * build a TradeInfo, which is added to a trade list attached to the result. Parse or IO errors
 * print their trace and return null.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.bean.TradeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SysTimeQueryParser implements ISysTimeQueryParser{
	private String tagName;
	/**
	 * Private and static, so these fields are reachable only through getCode and getMsg. Every
	 * instance shares them, and each parse overwrites them.
	 */
	private static String code;
	private static String message;

	@Override
	public SysTimeQuery doParse(InputStream is) {
		SysTimeQuery time = null;
		List<TradeInfo> tradeList = null;
		TradeInfo tradeInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						code = parser.nextText();
					}else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();
					}
					else if ("RESULT".equals(tagName)) {
						// Every tag that sets a field on time must come after RESULT, because that
						// is where the object is created.
						time = new SysTimeQuery();
					}else if ("CU_T".equals(tagName)) {
						time.setCurrentTime(parser.nextText());
					}else if ("CU_D".equals(tagName)) {
						time.setCurrentDate(parser.nextText());
					}else if ("TV_U".equals(tagName)) {
						time.setTv_U(parser.nextText());
					}else if ("L_ID".equals(tagName)) {
						time.setLastId(parser.nextText());
					}
					else if ("NEW_T".equals(tagName)) {
						// An absent, empty or literal "null" NEW_T becomes 0, as TD_TTL does below.
						String newTrader = parser.nextText();
						if (newTrader==null||newTrader.equals("null")||newTrader.equals("")) {
							newTrader="0";
						}
						// Integer.parseInt throws NumberFormatException on non-numeric text such
						// as "1a". Only XmlPullParserException and IOException are caught, so that
						// exception leaves doParse.
						time.setNewTrader(Integer.parseInt(newTrader));
					}
					else if ("TD_TTL".equals(tagName)) {
						String count = parser.nextText();
						// Missing, empty or "null" counts become 0. For example, <TD_TTL></TD_TTL>
						// gives a trader count of 0.
						if (count==null||count.equals("null")||count.equals("")) {
							count="0";
						}
						time.setTraderCount(Integer.parseInt(count));
					}
					else if ("TDRP".equals(tagName)) {
						// TDRP opens the trade list, and each TDS inside it starts a new TradeInfo
						// that the OR_N, CO_I and TDQTY tags fill.
						tradeList = new ArrayList<TradeInfo>();
					}else if ("TDS".equals(tagName)) {
						tradeInfo = new TradeInfo();
					}else if ("OR_N".equals(tagName)) {
						tradeInfo.setOrderNo(parser.nextText());;
					}else if ("CO_I".equals(tagName)) {
						tradeInfo.setCode(parser.nextText());
					}else if ("TDQTY".equals(tagName)) {
						tradeInfo.setTradeQty(parser.nextText());;
					}
					else if ("DAY".equals(tagName)) {
						time.setDay(parser.nextText());
					}else if ("S_S".equals(tagName)) {
						time.setSysState(parser.nextText());
					}else if ("U_D".equals(tagName)) {
						time.setUpdate(parser.nextText());
					}
					break;
					
				case XmlPullParser.END_TAG:
					if ("TDS".equals(parser.getName())) {
						tradeList.add(tradeInfo);;
						// The list is appended and passed to time after each TDS closes. With two
						// TDS elements, the last call passes a list holding both trades.
						time.setTradeList(tradeList);
					}
				    break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			time = null;
		} catch (IOException e) {
			e.printStackTrace();
			time = null;
		}

		return time;
	}

	/**
	 * Returns the RETCODE text from the latest parse, so read it after doParse.
	 */
	public static String getCode() {
		return code;
	}

	/**
	 * Returns the MESSAGE text from the latest parse, shared across all instances.
	 */
	public static String getMsg() {
		return message;
	}

}
