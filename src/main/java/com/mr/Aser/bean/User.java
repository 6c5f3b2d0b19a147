/*
 * Models one user reply as a mutable set of String fields, filled through one of three
 * constructors or the setters and read back through matching getters with no checks. The
 * no-argument constructor leaves everything null, the one-argument constructor sets only
 * resultCode, and the long constructor sets every field except jgid, which only setJgid can fill.
 * User does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.mr.Aser.bean;

public class User {
	// i: 用户信息	Class_Model
	/**
    id: "用户id"
   
	type: "终端类型"
	
	username: "用户名"
	
	truename: "真实名"
	
	headurl: "头像地址"
	
	midurl: "中图片地址"
	
	bigurl: "大图片地址"
	
	
	telephone: "电话"
	nickname: "昵称"
	
	isexpert: "是否专家"
	
	agencyid: "机构id"
	
	expertnumber: "通信证号"
	
	fun: "所属职业"
	
	adeptProduct: "擅长产品"
	
	exchangeHabit: "交易习惯"
	
	risk: "风险"
	
	expertid: "专家id"
	
	roomstores: "储存的房间"
	*/
	 
	private String resultCode; // 结果代码
	private String id;
	private String type;
	private String username;
	private String truename ;
	/**
	 * headurl, midurl and bigurl are stored independently, and nothing derives one image address
	 * from another.
	 */
	private String headurl ;
	private String midurl ;
 	private String bigurl ;
 	private String telephone;
 	private String nickname ;
 	/**
 	 * isexpert is a String rather than a boolean, so tests on it are string comparisons, and null
 	 * means it was never set.
 	 */
 	private String isexpert;
 	private String agencyid ;
 	private String expertnumber ;
 	private String fun ;
 	private String adeptProduct ;
 	private String exchangeHabit ;
 	private String risk ;
 	private String expertid  ;
 	private String roomstores ;
 	/**
 	 * jgid is absent from the field list above and from every constructor, and setJgid is its only
 	 * writer.
 	 */
 	private String jgid;
 	
 	/**
 	 * Every field, including resultCode, starts null here.
 	 */
 	public User() {
		super();
	}
 	//参1
	public User(String resultCode) {
		super();
		this.resultCode = resultCode;
	}
	/**
	 * Takes nineteen Strings by position, so two swapped arguments compile without error and land
	 * in the wrong fields, and jgid is not among them and stays null.
	 */
	public User(String resultCode, String id, String type, String username,
			String truename, String headurl, String midurl, String bigurl,
			String telephone, String nickname,
	String isexpert, String agencyid, String expertnumber, String fun,
			String adeptProduct, String exchangeHabit, String risk,
			String expertid, String roomstore) {
		super();
		this.resultCode = resultCode;
		this.id = id;
		this.type = type;
		this.username = username;
		this.truename = truename;
		this.headurl = headurl;
		this.midurl = midurl;
		this.bigurl = bigurl;
		this.telephone = telephone;
		this.nickname = nickname;
		this.isexpert = isexpert;
		this.agencyid = agencyid;
		this.expertnumber = expertnumber;
		this.fun = fun;
		this.adeptProduct = adeptProduct;
		this.exchangeHabit = exchangeHabit;
		this.risk = risk;
		this.expertid = expertid;
		// The last parameter is named roomstore but fills the roomstores field.
		this.roomstores = roomstore;
	}
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getMidurl() {
		return midurl;
	}
	public void setMidurl(String midurl) {
		this.midurl = midurl;
	}
	public String getBigurl() {
		return bigurl;
	}
	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getIsexpert() {
		return isexpert;
	}
	public void setIsexpert(String isexpert) {
		this.isexpert = isexpert;
	}
	public String getAgencyid() {
		return agencyid;
	}
	public void setAgencyid(String agencyid) {
		this.agencyid = agencyid;
	}
	public String getExpertnumber() {
		return expertnumber;
	}
	public void setExpertnumber(String expertnumber) {
		this.expertnumber = expertnumber;
	}
	public String getFun() {
		return fun;
	}
	public void setFun(String fun) {
		this.fun = fun;
	}
	public String getAdeptProduct() {
		return adeptProduct;
	}
	public void setAdeptProduct(String adeptProduct) {
		this.adeptProduct = adeptProduct;
	}
	public String getExchangeHabit() {
		return exchangeHabit;
	}
	public void setExchangeHabit(String exchangeHabit) {
		this.exchangeHabit = exchangeHabit;
	}
	public String getRisk() {
		return risk;
	}
	public void setRisk(String risk) {
		this.risk = risk;
	}
	public String getExpertid() {
		return expertid;
	}
	public void setExpertid(String expertid) {
		this.expertid = expertid;
	}
	public String getRoomstores() {
		return roomstores;
	}
	public void setRoomstores(String roomstores) {
		this.roomstores = roomstores;
	}

	public String getJgid() {
		return jgid;
	}

	public void setJgid(String jgid) {
		this.jgid = jgid;
	}
	
	
	
	
	

}
