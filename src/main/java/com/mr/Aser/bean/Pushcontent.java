package com.mr.Aser.bean;

/**
 * A member notice: title, summary, content and date.
 */
public class Pushcontent {
	private String id;
	private String title;
	private String summary;
	private String content;
	private String createdate;
	private String type;
	private String organId;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}
}
