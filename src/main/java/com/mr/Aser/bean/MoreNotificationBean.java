package com.mr.Aser.bean;

/**
 * An entry of the "more" notification list.
 */
public class MoreNotificationBean {
	private String num;
	private String title;
	private String publish;
	private String publishTime;
	private String endTime;
	private String id;

	public void setNum(String num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}
}
