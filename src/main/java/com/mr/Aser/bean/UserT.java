package com.mr.Aser.bean;

/**
 * The trade login: user id, session code (RETCODE of logon) and what the logon reply tells of the user.
 */
public class UserT {
	private String uId;
	private String code;
	private String message;
	private String identity;
	private String moduleId;
	private String lastTime;
	private String lastIp;
	private String chgPWD;
	private String name;

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setLastIp(String lastIp) {
		this.lastIp = lastIp;
	}

	public void setChgPWD(String chgPWD) {
		this.chgPWD = chgPWD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
