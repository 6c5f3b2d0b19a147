/*
 * Reads onlineUpgrade records from an XML stream into a list of VersionCode beans. The event loop
 * creates the list at the document start, opens a bean on each onlineUpgrade start tag, fills it
 * from the text of its known child tags, and appends it at the matching end tag.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.VersionCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionCodeXmlPullParser implements IVersionCodeParser {

	private String tagName;

	public List<VersionCode> doParse(InputStream is) {

		VersionCode mVersionCode = null;
		List<VersionCode> mList = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// An input with no onlineUpgrade elements therefore yields an empty list, not
					// null.
					mList = new ArrayList<VersionCode>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("onlineUpgrade".equals(tagName)) {
						mVersionCode = new VersionCode();
					} else if ("id".equals(tagName)) {
						String id = parser.nextText();
						// Child tags must come inside an onlineUpgrade element, since the bean
						// only exists after its start tag.
						mVersionCode.setId(id);
					} else if ("type".equals(tagName)) {
						String type = parser.nextText();
						mVersionCode.setType(type);
					} else if ("urlname".equals(tagName)) {
						String urlname = parser.nextText();
						mVersionCode.setUrlname(urlname);
					} else if ("versionnum".equals(tagName)) {
						String versionnum = parser.nextText();
						mVersionCode.setVersionnum(versionnum);
					} else if ("innerversion".equals(tagName)) {
						String innerversion = parser.nextText();
						mVersionCode.setInnerversion(innerversion);
					} else if ("typecode".equals(tagName)) {
						String typecode = parser.nextText();
						mVersionCode.setTypecode(typecode);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("onlineUpgrade".equals(parser.getName())) {
						mList.add(mVersionCode);
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are only printed; the list gathered up to that point is still returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
