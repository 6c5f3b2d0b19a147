/*
 * Reads record.xml from the historyrecord folder via CreateFiles into history.read, then posts
 * message 0 to history.handler when content came back or 1 when it was null.
 */
package com.mr.Aser.activity.rank;

import com.mr.Aser.util.CreateFiles;

//read thread
class LandscapeQueryHistoryReadRunnable implements Runnable{
	final LandscapeQueryHistory history;
	LandscapeQueryHistoryReadRunnable(LandscapeQueryHistory history){
		this.history=history;
	}
	@Override
	public void run() {
		history.read = CreateFiles.read("historyrecord", "record.xml");
		// The handler tells success from failure only by the message id, and reads the content
		// itself from history.read.
		if (history.read != null){
			history.handler.sendEmptyMessage(0);
		}else {
			history.handler.sendEmptyMessage(1);
		}
	}
}
