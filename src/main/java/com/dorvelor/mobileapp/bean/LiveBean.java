/*
 * Mutable holder for one live room record: identity, names, descriptions, join links and passwords
 * for three roles, status and VIP fields, sponsor slots and display settings. Each field has one
 * getter and one setter that store and return values as given, with no checks, defaults or
 * conversions, so an unset int reads 0 and an unset reference null. The class neither extends
 * BaseModel nor implements Serializable.
 */
package com.dorvelor.mobileapp.bean;

public class LiveBean {

    private int Id;
    private String LiveRoomImgURL;//图片
    private int LiveRoomType;//房间种类
    private String LiveRoomName;//房间名
    private String LiveRoomDescrtiption;//简介
    private String LiveRoomLecture;//演讲人
    private String LiveDatetime;//日期
    private int LiveStatus;//房间状态
    private String LiveRoomRelationID;  // 直播ID
    private int LiveRoomAuthority;
    private int LiveRoomSort;
    /**
     * Three fields in one declaration; each still has its own getter and setter, so adding a role
     * means adding a field and a pair of accessors.
     */
    private String OrganizerJoinURL, PanelistJoinURL, AttendeeJoinURL;
    private int IsEnabled;
    /**
     * WatchNum and ConcernNum are typed Object, so any value type is kept; callers must check it
     * before treating it as a number.
     */
    private Object WatchNum, ConcernNum;
    /**
     * EndTime and CreatTime are ints while LiveDatetime is a String, so the two kinds of time
     * cannot be compared without converting one.
     */
    private int EndTime;//结束日期
    private int CreatTime;//创建日期
    private Object Creator;
    /**
     * Company1 is a String but Company2, Company3 and all three Sort values are Object; code
     * reading the slots together has to handle both types.
     */
    private String Company1;//协办方一
    private Object Sort1;
    private Object Company2;//协办方二
    private Object Sort2;//协办方二排序
    private Object Company3;//协办方三
    private Object Sort3;
    private String TimetableURL;//课程表链接
    private int IsScreen;
    private int BindLiveRoomLevel;//VIP绑定等级
    private int IsVIP;//是否VIP

    /**
     * IsBind, IsVIP and IsScreen are ints rather than booleans; this class gives no meaning to
     * their values, and an unset one reads as 0.
     */
    private int IsBind;

    /**
     * The three passwords pair by role with the three join URLs above; each is set on its own, so
     * nothing keeps a URL and its password in step.
     */
    private String OrganizerJoinPass;//主持人密码

    private String AttendeeJoinPass;//与会人密码

    private String PanelistJoinPass;//演讲人密码

    private String Note;//备注

    /**
     * Separate from LiveRoomImgURL; the two image fields are read and written independently.
     */
    private String LiveRoomImgURL_B;//聊天室背景图



    /**
     * Distinct from LiveRoomDescrtiption; both fields exist side by side and neither accessor
     * falls back to the other when one is null.
     */
    private String LiveDescription;//描述

    public int getIsScreen() {
        return IsScreen;
    }

    public void setIsScreen(int isScreen) {
        IsScreen = isScreen;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    /**
     * Id uses mixed case unlike ID in the other beans; the accessors are getId and setId, so code
     * written against those beans' getID does not compile here.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLiveRoomImgURL() {
        return LiveRoomImgURL;
    }

    public void setLiveRoomImgURL(String liveRoomImgURL) {
        LiveRoomImgURL = liveRoomImgURL;
    }

    public String getLiveRoomImgURL_B() {
        return LiveRoomImgURL_B;
    }

    public void setLiveRoomImgURL_B(String liveRoomImgURL_B) {
        LiveRoomImgURL_B = liveRoomImgURL_B;
    }

    public int getLiveRoomType() {
        return LiveRoomType;
    }

    public void setLiveRoomType(int liveRoomType) {
        LiveRoomType = liveRoomType;
    }

    public String getLiveRoomName() {
        return LiveRoomName;
    }

    public void setLiveRoomName(String liveRoomName) {
        LiveRoomName = liveRoomName;
    }

    public String getLiveRoomDescrtiption() {
        return LiveRoomDescrtiption;
    }

    public void setLiveRoomDescrtiption(String liveRoomDescrtiption) {
        LiveRoomDescrtiption = liveRoomDescrtiption;
    }

    public String getLiveRoomLecture() {
        return LiveRoomLecture;
    }

    public void setLiveRoomLecture(String liveRoomLecture) {
        LiveRoomLecture = liveRoomLecture;
    }

    public String getLiveDatetime() {
        return LiveDatetime;
    }

    public void setLiveDatetime(String liveDatetime) {
        LiveDatetime = liveDatetime;
    }

    public int getLiveStatus() {
        return LiveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        LiveStatus = liveStatus;
    }

    public String getLiveRoomRelationID() {
        return LiveRoomRelationID;
    }

    public void setLiveRoomRelationID(String liveRoomRelationID) {
        LiveRoomRelationID = liveRoomRelationID;
    }

    public int getLiveRoomAuthority() {
        return LiveRoomAuthority;
    }

    public void setLiveRoomAuthority(int liveRoomAuthority) {
        LiveRoomAuthority = liveRoomAuthority;
    }

    public int getLiveRoomSort() {
        return LiveRoomSort;
    }

    public void setLiveRoomSort(int liveRoomSort) {
        LiveRoomSort = liveRoomSort;
    }

    public String getOrganizerJoinURL() {
        return OrganizerJoinURL;
    }

    public void setOrganizerJoinURL(String organizerJoinURL) {
        OrganizerJoinURL = organizerJoinURL;
    }

    public String getPanelistJoinURL() {
        return PanelistJoinURL;
    }

    public void setPanelistJoinURL(String panelistJoinURL) {
        PanelistJoinURL = panelistJoinURL;
    }

    public String getAttendeeJoinURL() {
        return AttendeeJoinURL;
    }

    public void setAttendeeJoinURL(String attendeeJoinURL) {
        AttendeeJoinURL = attendeeJoinURL;
    }

    public int getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(int isEnabled) {
        IsEnabled = isEnabled;
    }

    public Object getWatchNum() {
        return WatchNum;
    }

    public void setWatchNum(Object watchNum) {
        WatchNum = watchNum;
    }

    public Object getConcernNum() {
        return ConcernNum;
    }

    public void setConcernNum(Object concernNum) {
        ConcernNum = concernNum;
    }

    /**
     * Returns the raw int; with no value set this is 0, which is indistinguishable from a stored
     * zero.
     */
    public int getEndTime() {
        return EndTime;
    }

    public void setEndTime(int endTime) {
        EndTime = endTime;
    }

    public int getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(int creatTime) {
        CreatTime = creatTime;
    }

    public Object getCreator() {
        return Creator;
    }

    public void setCreator(Object creator) {
        Creator = creator;
    }

    public String getCompany1() {
        return Company1;
    }

    public void setCompany1(String company1) {
        Company1 = company1;
    }

    public Object getSort1() {
        return Sort1;
    }

    public void setSort1(Object sort1) {
        Sort1 = sort1;
    }

    public Object getCompany2() {
        return Company2;
    }

    public void setCompany2(Object company2) {
        Company2 = company2;
    }

    public Object getSort2() {
        return Sort2;
    }

    public void setSort2(Object sort2) {
        Sort2 = sort2;
    }

    public Object getCompany3() {
        return Company3;
    }

    public void setCompany3(Object company3) {
        Company3 = company3;
    }

    public Object getSort3() {
        return Sort3;
    }

    /**
     * Sort3 pairs with Company3 by name only; nothing in the class ties a sort value to its
     * company.
     */
    public void setSort3(Object sort3) {
        Sort3 = sort3;
    }

    public String getTimetableURL() {
        return TimetableURL;
    }

    public void setTimetableURL(String timetableURL) {
        TimetableURL = timetableURL;
    }

    public String getOrganizerJoinPass() {
        return OrganizerJoinPass;
    }

    public void setOrganizerJoinPass(String organizerJoinPass) {
        OrganizerJoinPass = organizerJoinPass;
    }

    public String getPanelistJoinPass() {
        return PanelistJoinPass;
    }

    public void setPanelistJoinPass(String panelistJoinPass) {
        PanelistJoinPass = panelistJoinPass;
    }

    public String getAttendeeJoinPass() {
        return AttendeeJoinPass;
    }

    public void setAttendeeJoinPass(String attendeeJoinPass) {
        AttendeeJoinPass = attendeeJoinPass;
    }

    /**
     * BindLiveRoomLevel is a bare int with no range check, so any level, including negative ones,
     * is stored as given.
     */
    public int getBindLiveRoomLevel() {
        return BindLiveRoomLevel;
    }

    public void setBindLiveRoomLevel(int bindLiveRoomLevel) {
        BindLiveRoomLevel = bindLiveRoomLevel;
    }

    public int getIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(int isVIP) {
        IsVIP = isVIP;
    }

    public int getIsBind() {
        return IsBind;
    }

    public void setIsBind(int isBind) {
        IsBind = isBind;
    }

    public String getLiveDescription() {
        return LiveDescription;
    }

    public void setLiveDescription(String liveDescription) {
        LiveDescription = liveDescription;
    }
}
