/*
 * Reads a firm account response into a single FirmInfo bean. RETCODE and MESSAGE go to public
 * static fields, a REC start tag creates the bean, and the text of each recognised leaf tag is
 * passed to the matching setter. End tags are ignored, so no list is built and the bean is
 * complete once the document ends.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.FirmInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FirmInfoParser implements IFirmInfoParser {

	/**
	 * Name of the current start tag, read only within the step that sets it.
	 */
	private String tagName;
	/**
	 * Public and static: shared by all instances, writable from outside, and left unchanged by a
	 * response that has no RETCODE, so it may still hold an earlier call's value.
	 */
	public static String code;
	public static String message;

	/**
	 * Returns null if no REC element is seen. If several REC elements appear, only the bean from
	 * the last one is returned. On a parse or read error the stack trace is printed and null is
	 * returned.
	 */
	public FirmInfo doParse(InputStream is) {
		FirmInfo mFirmInfo = null;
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
						// nextText moves the parser to this element's end tag; the loop's next()
						// then steps past it.
						code = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						message = parser.nextText();
					} else if ("REC".equals(tagName)) {
						// Leaf tags are only handled after this point, since before the first REC
						// the bean is null.
						mFirmInfo = new FirmInfo();
					} else if ("FI".equals(tagName)) {
						String fi = parser.nextText();
						mFirmInfo.setFi(fi);
					} else if ("FN".equals(tagName)) {
						String fn = parser.nextText();
						mFirmInfo.setFn(fn);
					} else if ("IF".equals(tagName)) {
						// The tag is named IF but stored through setIfn.
						String ifn = parser.nextText();
						mFirmInfo.setIfn(ifn);
					} else if ("CM".equals(tagName)) {
						String cm = parser.nextText();
						mFirmInfo.setCm(cm);
					} else if ("BF".equals(tagName)) {
						String bf = parser.nextText();
						mFirmInfo.setBf(bf);
					} else if ("CF".equals(tagName)) {
						String cf = parser.nextText();
						mFirmInfo.setCf(cf);
					} else if ("CD".equals(tagName)) {
						String cd = parser.nextText();
						mFirmInfo.setCd(cd);
					} else if ("RM".equals(tagName)) {
						String rm = parser.nextText();
						mFirmInfo.setRm(rm);
					} else if ("RF".equals(tagName)) {
						String rf = parser.nextText();
						mFirmInfo.setRf(rf);
					} else if ("OR_F".equals(tagName)) {
						String orf = parser.nextText();
						mFirmInfo.setOrf(orf);
					} else if ("OR_F_M".equals(tagName)) {
						String orfm = parser.nextText();
						mFirmInfo.setOrfm(orfm);
					} else if ("OR_F_F".equals(tagName)) {
						String orff = parser.nextText();
						mFirmInfo.setOrff(orff);
					} else if ("OT_F".equals(tagName)) {
						String otf = parser.nextText();
						mFirmInfo.setOtf(otf);
					} else if ("UF".equals(tagName)) {
						String uf = parser.nextText();
						mFirmInfo.setUf(uf);
					} else if ("FEE".equals(tagName)) {
						String fee = parser.nextText();
						mFirmInfo.setFee(fee);
					} else if ("PL".equals(tagName)) {
						String pl = parser.nextText();
						mFirmInfo.setPl(pl);
					} else if ("EQT".equals(tagName)) {
						String eqt = parser.nextText();
						mFirmInfo.setEqt(eqt);
					} else if ("IOF".equals(tagName)) {
						String iof = parser.nextText();
						mFirmInfo.setIof(iof);
					} else if ("HPF".equals(tagName)) {
						String hpf = parser.nextText();
						mFirmInfo.setHpf(hpf);
					} else if ("ZT_IOF".equals(tagName)) {
						String ztiof = parser.nextText();
						mFirmInfo.setZtiof(ztiof);
					} else if ("FUNDS_RISK".equals(tagName)) {
						String fundsrisk = parser.nextText();
						mFirmInfo.setFundsrisk(fundsrisk);
					} else if ("OC".equals(tagName)) {
						String oc = parser.nextText();
						mFirmInfo.setOc(oc);
					} else if ("STA".equals(tagName)) {
						String sta = parser.nextText();
						mFirmInfo.setSta(sta);
					} else if ("C_STA".equals(tagName)) {
						String csta = parser.nextText();
						mFirmInfo.setCsta(csta);
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A failed parse returns null even if a bean had been built; code and message keep
			// what was read before the error.
			mFirmInfo = null;
		} catch (IOException e) {
			e.printStackTrace();
			mFirmInfo = null;
		}

		return mFirmInfo;
	}

	/**
	 * Returns the last RETCODE text read by any instance, or null if none has been parsed.
	 */
	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

}
