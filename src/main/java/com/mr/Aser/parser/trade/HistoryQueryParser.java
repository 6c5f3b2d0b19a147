/*
 * Parses a trade history response into a list of TradeQuery records together with its return code,
 * message and total record count. The event loop stores RETCODE, MESSAGE and TTLREC in public
 * static fields, creates the list at RESULTLIST, opens a TradeQuery at each REC, fills it from the
 * known leaf tags and appends it at the REC end tag.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.TradeQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HistoryQueryParser implements IHistoryQueryParser {

	private String tagName;
	/**
	 * Static fields are shared by every instance and are overwritten only when a response contains
	 * the matching tag, so after a parse they may mix values from different responses.
	 */
	public static String code;
	public static String message;
	/**
	 * Kept as the raw TTLREC text; it is not checked against the number of REC elements actually
	 * parsed.
	 */
	public static String count;

	/**
	 * Returns null when no RESULTLIST element appears. On a parse or read error the stack trace is
	 * printed and null is returned.
	 */
	public List<TradeQuery> doParse(InputStream is) {
		TradeQuery mTradeQuery = null;
		List<TradeQuery> mList = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						// nextText leaves the parser on the element's end tag and the loop's
						// next() moves beyond it, so leaf end tags never reach the END_TAG case.
						code = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();
					} else if ("TTLREC".equals(tagName)) {
						count = parser.nextText();
					} else if ("RESULTLIST".equals(tagName)) {
						mList = new ArrayList<TradeQuery>();
					} else if ("REC".equals(tagName)) {
						// REC elements are expected inside RESULTLIST, since mList is null until
						// that tag has been seen.
						mTradeQuery = new TradeQuery();
					} else if ("TR_N".equals(tagName)) {
						String trn = parser.nextText();
						mTradeQuery.setTrn(trn);
					} else if ("OR_N".equals(tagName)) {
						String orn = parser.nextText();
						mTradeQuery.setOrn(orn);
					} else if ("TI".equals(tagName)) {
						String ti = parser.nextText();
						mTradeQuery.setTi(ti);
					} else if ("TY".equals(tagName)) {
						String ty = parser.nextText();
						mTradeQuery.setTy(ty);
					} else if ("SE_F".equals(tagName)) {
						String sef = parser.nextText();
						mTradeQuery.setSef(sef);
					} else if ("TR_I".equals(tagName)) {
						String tri = parser.nextText();
						mTradeQuery.setTri(tri);
					} else if ("FI_I".equals(tagName)) {
						String fii = parser.nextText();
						mTradeQuery.setFii(fii);
					} else if ("CO_I".equals(tagName)) {
						String coi = parser.nextText();
						mTradeQuery.setCoi(coi);
					} else if ("PR".equals(tagName)) {
						String pr = parser.nextText();
						mTradeQuery.setPr(pr);
					} else if ("O_PR".equals(tagName)) {
						String opr = parser.nextText();
						mTradeQuery.setOpr(opr);
					} else if ("QTY".equals(tagName)) {
						String qty = parser.nextText();
						mTradeQuery.setQty(qty);
					} else if ("LIQPL".equals(tagName)) {
						String liqpl = parser.nextText();
						mTradeQuery.setLiqpl(liqpl);
					} else if ("COMM".equals(tagName)) {
						String comm = parser.nextText();
						mTradeQuery.setComm(comm);
					} else if ("H_P".equals(tagName)) {
						String hp = parser.nextText();
						mTradeQuery.setHp(hp);
					} else if ("OR_T".equals(tagName)) {
						String ort = parser.nextText();
						mTradeQuery.setOrt(ort);
					} else if ("HL_N".equals(tagName)) {
						String hln = parser.nextText();
						mTradeQuery.setHln(hln);
					} else if ("TR_T".equals(tagName)) {
						String trt = parser.nextText();
						mTradeQuery.setTrt(trt);
					} else if ("OTHER_ID".equals(tagName)) {
						String otherid = parser.nextText();
						mTradeQuery.setOtherid(otherid);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						mList.add(mTradeQuery);
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Any partly filled list is discarded so callers see null on failure.
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

	/**
	 * Returns the TTLREC text as a string, or null if no response has carried one.
	 */
	public static String getCount() {
		return count;
	}

}
