package com.dorvelor.mobileapp.dao;

/**
 * Entity of table USER: the logged-in user's profile, also read from the profile replies by Gson
 * under these field names.
 */
public class User {
    private Long id;
    private String userId;
    private String realName;
    private String nickName;
    private String sex;
    private String age;
    private String telPhone;
    private String im;
    private String company;
    private String post;
    private String note;
    private String province;
    private String city;
    private String road;
    private String addr;
    private String userLevel;
    private String headURL;
    private String bindTextLiveRoomId;
    private String bindVideoLiveRoomId;
    private String paw;

    public User() {
    }

    public User(Long id, String userId, String realName, String nickName, String sex, String age, String telPhone, String im, String company, String post, String note, String province, String city, String road, String addr, String userLevel, String headURL, String bindTextLiveRoomId, String bindVideoLiveRoomId, String paw) {
        this.id = id;
        this.userId = userId;
        this.realName = realName;
        this.nickName = nickName;
        this.sex = sex;
        this.age = age;
        this.telPhone = telPhone;
        this.im = im;
        this.company = company;
        this.post = post;
        this.note = note;
        this.province = province;
        this.city = city;
        this.road = road;
        this.addr = addr;
        this.userLevel = userLevel;
        this.headURL = headURL;
        this.bindTextLiveRoomId = bindTextLiveRoomId;
        this.bindVideoLiveRoomId = bindVideoLiveRoomId;
        this.paw = paw;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public String getBindTextLiveRoomId() {
        return bindTextLiveRoomId;
    }

    public void setBindTextLiveRoomId(String bindTextLiveRoomId) {
        this.bindTextLiveRoomId = bindTextLiveRoomId;
    }

    public String getBindVideoLiveRoomId() {
        return bindVideoLiveRoomId;
    }

    public void setBindVideoLiveRoomId(String bindVideoLiveRoomId) {
        this.bindVideoLiveRoomId = bindVideoLiveRoomId;
    }

    public String getPaw() {
        return paw;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }
}
