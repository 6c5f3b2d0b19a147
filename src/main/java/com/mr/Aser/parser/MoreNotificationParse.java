/*
 * Converts an XML string into a list of MoreNotificationBean. Each info start tag creates a new
 * bean, the known child tags fill its fields, and the closing info tag appends it to the list.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.MoreNotificationBean;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 更多通知解析
 */
public class MoreNotificationParse {

	public static List<MoreNotificationBean> parse(String xml){
        XmlPullParser pullParser = Xml.newPullParser();
        String tagName;
        List<MoreNotificationBean> mList = null;
        MoreNotificationBean notice = null;
		try {
			// The string is encoded as GBK and the parser is told GBK, so bytes and declared
			// encoding agree; characters that GBK cannot represent are replaced by the encoder.
			ByteArrayInputStream mBis = new ByteArrayInputStream(xml.getBytes("GBK"));
			//初始化
			pullParser.setInput(mBis,"GBK");
			int event = pullParser.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
	        	switch (event) {
	        	case XmlPullParser.START_DOCUMENT:
	        		mList = new ArrayList<MoreNotificationBean>();
	        		break;
	        	case XmlPullParser.START_TAG:
	        		tagName = pullParser.getName();
	        		// Child tags met before any info tag find notice null and throw a
	        		// NullPointerException, which the catch below turns into an early return.
	        		if ("info".equals(tagName)) {
	        			notice = new MoreNotificationBean();//获取一个更多通知信息
	        		} else if ("num".equals(tagName)) {
	        			notice.setNum(pullParser.nextText());
	        		} else if ("title".equals(tagName)) {
	        			notice.setTitle(pullParser.nextText());
	        		} else if ("publish".equals(tagName)) {
	        			notice.setPublish(pullParser.nextText());
					} else if ("publishTime".equals(tagName)) {
						notice.setPublishTime(pullParser.nextText());
					} else if ("endTime".equals(tagName)) {
						notice.setEndTime(pullParser.nextText());
					} else if ("id".equals(tagName)) {
						notice.setId(pullParser.nextText());
					}
	        		break;
	        	case XmlPullParser.END_TAG:
	        		if ("info".equals(pullParser.getName())) {
	        			// A bean is added only at its closing tag, so an info element cut off by
	        			// an error is not listed.
	        			mList.add(notice);//添加到通知列表
					}
	        		break;
	        	}
	        	event = pullParser.next();
			}
			return mList;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a null xml argument, returns the notices completed so far,
			// or null if the failure came before the document start.
			return mList;
		}
	}

}
