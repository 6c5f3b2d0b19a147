/*
 * Turns a holding detail response into a list of MopisitionT position records. RETCODE and MESSAGE
 * are kept in public static fields, RESULTLIST creates the list, each REC opens a record that the
 * known leaf tags fill through their setters, and the REC end tag appends it.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.MopisitionT;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HoldDetailParser implements IHoldDetailParser {

	/**
	 * Name of the current start tag, read only within the step that sets it.
	 */
	private String tagName;
	/**
	 * Shared by all instances and changed only by a response that contains RETCODE, so read it
	 * right after the doParse call it belongs to.
	 */
	public static String code;
	public static String message;

	/**
	 * Returns null when no RESULTLIST element appears. On a parse or read error the stack trace is
	 * printed and null is returned.
	 */
	public List<MopisitionT> doParse(InputStream is) {
		MopisitionT mMopisitionT = null;
		List<MopisitionT> mList = null;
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
						// nextText consumes the text and leaves the parser on the end tag, which
						// the loop's next() skips, so leaf end tags never reach the END_TAG case.
						code = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();
					} else if ("RESULTLIST".equals(tagName)) {
						mList = new ArrayList<MopisitionT>();
					} else if ("REC".equals(tagName)) {
						// Leaf tags write to the record opened by the latest REC, which must come
						// after RESULTLIST for the append at its end tag to have a list.
						mMopisitionT = new MopisitionT();
					} else if ("H_ID".equals(tagName)) {
						String hid = parser.nextText();
						mMopisitionT.setHid(hid);
					} else if ("T_N".equals(tagName)) {
						String tn = parser.nextText();
						mMopisitionT.setTn(tn);
					} else if ("CO_I".equals(tagName)) {
						String coi = parser.nextText();
						mMopisitionT.setCoi(coi);
					} else if ("TY".equals(tagName)) {
						String ty = parser.nextText();
						mMopisitionT.setTy(ty);
					} else if ("O_QTY".equals(tagName)) {
						String oqty = parser.nextText();
						mMopisitionT.setOqty(oqty);
					} else if ("C_QTY".equals(tagName)) {
						String cqty = parser.nextText();
						mMopisitionT.setCqty(cqty);
					} else if ("PR".equals(tagName)) {
						String pr = parser.nextText();
						mMopisitionT.setPr(pr);
					} else if ("H_P".equals(tagName)) {
						String hp = parser.nextText();
						mMopisitionT.setHp(hp);
					} else if ("OR_T".equals(tagName)) {
						String ort = parser.nextText();
						mMopisitionT.setOrt(ort);
					} else if ("FL_P".equals(tagName)) {
						String flp = parser.nextText();
						mMopisitionT.setFlp(flp);
					} else if ("MAR".equals(tagName)) {
						String mar = parser.nextText();
						mMopisitionT.setMar(mar);
					} else if ("COMM".equals(tagName)) {
						String comm = parser.nextText();
						mMopisitionT.setComm(comm);
					} else if ("STOP_LOSS".equals(tagName)) {
						String stoploss = parser.nextText();
						mMopisitionT.setStoploss(stoploss);
					} else if ("STOP_PROFIT".equals(tagName)) {
						String stopprofit = parser.nextText();
						mMopisitionT.setStopprofit(stopprofit);
					} else if ("OTHER_ID".equals(tagName)) {
						String otherid = parser.nextText();
						mMopisitionT.setOtherid(otherid);
					} else if ("CO_ID".equals(tagName)) {
						String coid = parser.nextText();
						mMopisitionT.setCoid(coid);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						mList.add(mMopisitionT);
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A failed parse returns null rather than a partial list.
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

	/**
	 * Returns the RETCODE text from the latest response that had one, or null if none has.
	 */
	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

}
