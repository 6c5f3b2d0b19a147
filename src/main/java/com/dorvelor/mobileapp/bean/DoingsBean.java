/*
 * Mutable holder for an entry with a name, begin and end times, status, page views, picture URL
 * and detail ID, with a getter and setter per field and no other logic. Unlike AppVersion it
 * neither extends BaseModel nor implements Serializable, so it cannot be passed where either type
 * is required.
 */
package com.dorvelor.mobileapp.bean;

/**
 * 正在活动bean
 */

public class DoingsBean {

    private int ID;
    private String ActivityName;
    private String BeginTime;
    private String EndTime;
    /**
     * ActivityStatus is a bare int with no defined set of values here; nothing limits what the
     * setter stores.
     */
    private int ActivityStatus;
    private int PageViews;
    private String PictureURL;
    /**
     * Mark, Creator and CreatTime are typed Object, so callers must check and cast before using
     * them as text or time.
     */
    private Object Mark;
    private Object Creator;
    private Object CreatTime;
    /**
     * DetailID is separate from ID; both are plain ints defaulting to 0 when never set, so 0
     * cannot tell an absent value from a real one.
     */
    private int DetailID;

    public int getDetailID() {
        return DetailID;
    }

    public void setDetailID(int detailID) {
        DetailID = detailID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String ActivityName) {
        this.ActivityName = ActivityName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public int getActivityStatus() {
        return ActivityStatus;
    }

    public void setActivityStatus(int ActivityStatus) {
        this.ActivityStatus = ActivityStatus;
    }

    public int getPageViews() {
        return PageViews;
    }

    public void setPageViews(int PageViews) {
        this.PageViews = PageViews;
    }

    public String getPictureURL() {
        return PictureURL;
    }

    public void setPictureURL(String PictureURL) {
        this.PictureURL = PictureURL;
    }

    public Object getMark() {
        return Mark;
    }

    public void setMark(Object Mark) {
        this.Mark = Mark;
    }

    public Object getCreator() {
        return Creator;
    }

    public void setCreator(Object Creator) {
        this.Creator = Creator;
    }

    public Object getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(Object CreatTime) {
        this.CreatTime = CreatTime;
    }
}
