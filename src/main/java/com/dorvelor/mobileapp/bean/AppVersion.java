/*
 * Plain serializable holder for one app version record: private fields with a getter and setter
 * each, plus a toString that prints every field. No method checks or converts values, so unset
 * ints read as 0 and unset references as null.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;

/**
 * 应用版本实体类
 */

public class AppVersion extends BaseModel implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding or
	 * removing a field makes older serialized instances unreadable.
	 */
	private int ID;//id
	private String EditionNum;//当前版本号
	private String Profiles;//更新说明
	private int Push;//是否需要push
	private String Channal;//更新渠道
	private String CreateTime;//创建时间
	private String Mark;//修改备注
	/**
	 * Typed Object, not String, so whatever value is assigned is kept as is and printed through
	 * its own toString.
	 */
	private Object Creator;//修改人
	private int MobileType;//移动服务类型
	private int ForcedUpdating;//是否强制更新
	private String AppSoftURL;//app地址路径

	public int getForcedUpdating() {
		return ForcedUpdating;
	}

	public void setForcedUpdating(int forcedUpdating) {
		ForcedUpdating = forcedUpdating;
	}

	public String getAppSoftURL() {
		return AppSoftURL;
	}

	public void setAppSoftURL(String appSoftURL) {
		AppSoftURL = appSoftURL;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getEditionNum() {
		return EditionNum;
	}

	public void setEditionNum(String EditionNum) {
		this.EditionNum = EditionNum;
	}

	public String getProfiles() {
		return Profiles;
	}

	public void setProfiles(String Profiles) {
		this.Profiles = Profiles;
	}

	public int getPush() {
		return Push;
	}

	public void setPush(int Push) {
		this.Push = Push;
	}

	public String getChannal() {
		return Channal;
	}

	public void setChannal(String Channal) {
		this.Channal = Channal;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getMark() {
		return Mark;
	}

	public void setMark(String Mark) {
		this.Mark = Mark;
	}

	public Object getCreator() {
		return Creator;
	}

	public void setCreator(Object Creator) {
		this.Creator = Creator;
	}

	public int getMobileType() {
		return MobileType;
	}

	public void setMobileType(int MobileType) {
		this.MobileType = MobileType;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes except Mark, and a null prints as the word null.
		// For example, ID 3 with no EditionNum gives AppVersion{ID=3, EditionNum='null', ...}.
		return "AppVersion{" +
				"ID=" + ID +
				", EditionNum='" + EditionNum + '\'' +
				", Profiles='" + Profiles + '\'' +
				", Push=" + Push +
				", Channal='" + Channal + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", Mark=" + Mark +
				", Creator=" + Creator +
				", MobileType=" + MobileType +
				", ForcedUpdating=" + ForcedUpdating +
				", AppSoftURL='" + AppSoftURL + '\'' +
				'}';
	}
}
