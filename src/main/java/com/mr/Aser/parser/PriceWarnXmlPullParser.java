/*
 * Builds a list of Pricewarn beans from an XML stream with Android's pull parser. A single loop
 * walks the events: the document start creates the list, a pricewarn start tag opens a bean, each
 * known child tag's text goes to that bean's setter, and the pricewarn end tag appends it. Other
 * tags are skipped.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Pricewarn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PriceWarnXmlPullParser implements IPriceWarnParser {

	private String tagName;

	public List<Pricewarn> doParse(InputStream is) {

		Pricewarn mPricewarn = null;
		List<Pricewarn> mList = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// Creating the list here means a document with no pricewarn elements returns
					// an empty list, while null comes back only if an error occurs before this
					// first event.
					mList = new ArrayList<Pricewarn>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("pricewarn".equals(tagName)) {
						mPricewarn = new Pricewarn();
					} else if ("id".equals(tagName)) {
						// nextText leaves the parser on this element's end tag, which the next()
						// call at the bottom of the loop steps past.
						String id = parser.nextText();
						mPricewarn.setId(id);
					} else if ("userid".equals(tagName)) {
						String userid = parser.nextText();
						mPricewarn.setUserid(userid);
					} else if ("name".equals(tagName)) {
						String name = parser.nextText();
						mPricewarn.setName(name);
					} else if ("code".equals(tagName)) {
						String code = parser.nextText();
						mPricewarn.setCode(code);
					} else if ("lowwarnprice".equals(tagName)) {
						String lowwarnprice = parser.nextText();
						mPricewarn.setLowwarnprice(lowwarnprice);
					} else if ("topwarnprice".equals(tagName)) {
						String topwarnprice = parser.nextText();
						mPricewarn.setTopwarnprice(topwarnprice);
					} else if ("createtime".equals(tagName)) {
						String createtime = parser.nextText();
						mPricewarn.setCreatetime(createtime);
					} else if ("warntime".equals(tagName)) {
						String warntime = parser.nextText();
						mPricewarn.setWarntime(warntime);
					} else if ("addprice".equals(tagName)) {
						String addprice = parser.nextText();
						mPricewarn.setAddprice(addprice);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pricewarn".equals(parser.getName())) {
						mList.add(mPricewarn);
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are printed, not thrown, and whatever list was built so far is returned,
			// possibly partial.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
