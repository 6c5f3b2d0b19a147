package com.mr.Aser.bean;

/**
 * A live room of the video-room list.
 */
public class LiveRoom {
	private String id;
	private String oid;
	private String pid;
	private String subject;
	private String starttime;
	private String endtime;
	private String pwd;
	private String desp;
	private String status;
	private String hostname;

	public void setId(String id) {
		this.id = id;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
}
