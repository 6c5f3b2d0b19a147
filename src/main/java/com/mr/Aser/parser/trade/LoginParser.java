/*
 * Reads a login reply from UTF-8 XML into one UserT by walking pull-parser events in a single
 * loop. The UserT is created at the start-document event, and the text of each recognised element
 * is then copied into it. Elements it does not recognise are skipped. A parse or IO error prints
 * its trace and leaves the result null.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.UserT;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginParser implements ILoginParser{
	/**
	 * Holds the name of the most recent start tag. It is instance state, so it carries over
	 * between calls on the same parser.
	 */
	private String tagName;
	@Override
	public UserT doParse(InputStream is) {
		UserT user = null;
		XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event the loop sees, so user exists before any
					// START_TAG reaches the setters below.
					user = new UserT();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						// nextText returns the element's text and leaves the parser on that
						// element's end tag, so the later next() call moves past it.
						user.setCode(parser.nextText());
					}else if ("MESSAGE".equals(tagName)) {
						user.setMessage(parser.nextText());
					}else if ("IDENTITY".equals(tagName)) {
						user.setIdentity(parser.nextText());
					}else if ("MODULE_ID".equals(tagName)) {
						user.setModuleId(parser.nextText());
					}else if ("LAST_TIME".equals(tagName)) {
						user.setLastTime(parser.nextText());
					}else if ("LAST_IP".equals(tagName)) {
						user.setLastIp(parser.nextText());
					}else if ("CHG_PWD".equals(tagName)) {
						user.setChgPWD(parser.nextText());
					}else if ("NAME".equals(tagName)) {
						user.setName(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
	
					break;
				}
				eventType = parser.next();
			}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				user = null;
			} catch (IOException e) {
				e.printStackTrace();
				user = null;
			}
			
			// On parse or IO errors the trace is printed and null is returned.
			return user;
	}

}
