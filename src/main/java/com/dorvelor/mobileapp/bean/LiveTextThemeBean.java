/*
 * Holds one text-post record as a plain mutable holder. Each private field has a getter that
 * returns it and a setter that overwrites it, with no validation, conversion or shared state, so
 * the calls may come in any order. Unlike some other holders in this package, it neither extends a
 * base class nor implements Serializable. Unset fields read as 0 or null.
 */
package com.dorvelor.mobileapp.bean;

/**
 * 文字Bean
 */

public class LiveTextThemeBean {

    /**
     * Field names keep their capitalised, underscored spelling, and each accessor pair mirrors it.
     * Any tool that binds data to these fields by name depends on that exact spelling, so renaming
     * a field or an accessor can leave it silently at its default.
     */
    private String AnswerURL;
    private int Id;
    /**
     * PId and Sync_Id are long while Id is int, so a value above 2147483647 fits in PId but cannot
     * be stored in Id.
     */
    private long PId;
    private long Sync_Id;
    /**
     * Article_Type, Article_Islink, Article_Status, Article_Istop and IsDeleted are plain ints
     * whose codes this class never interprets. Any value is accepted, and an unset one reads as 0.
     */
    private int Article_Type;
    private String Article_Title;
    private String Article_Content;
    private String ImgContent;
    private int Article_Islink;
    /**
     * Declared as Object, so whatever is assigned is kept as is and the getter hands it back
     * untyped. Callers must check or cast it before use, and it is null until set.
     */
    private Object Article_Url;
    private String Article_RoomId;
    private String Article_Roomname;
    private int Article_Status;
    private int Article_Istop;
    /**
     * Article_Createtime and SyncDatetime are raw strings. No parsing or format check happens
     * here, so comparing or ordering them is left to the caller.
     */
    private String Article_Createtime;
    /**
     * Stored as an int, so it holds at most 2147483647. A long such as 1500000000000 cannot reach
     * the setter without an explicit narrowing cast, and that cast would change the value.
     */
    private int Article_TimesTamp;
    private String SyncDatetime;
    private String Creator;
    private String CreatorID;
    private int IsDeleted;
    private String Modifyer;
    private String ModifyerID;

    public String getAnswerURL() {
        return AnswerURL;
    }

    public void setAnswerURL(String AnswerURL) {
        this.AnswerURL = AnswerURL;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public long getPId() {
        return PId;
    }

    public void setPId(long PId) {
        this.PId = PId;
    }

    public long getSync_Id() {
        return Sync_Id;
    }

    public void setSync_Id(long Sync_Id) {
        this.Sync_Id = Sync_Id;
    }

    public int getArticle_Type() {
        return Article_Type;
    }

    public void setArticle_Type(int Article_Type) {
        this.Article_Type = Article_Type;
    }

    public String getArticle_Title() {
        return Article_Title;
    }

    public void setArticle_Title(String Article_Title) {
        this.Article_Title = Article_Title;
    }

    public String getArticle_Content() {
        return Article_Content;
    }

    public void setArticle_Content(String Article_Content) {
        this.Article_Content = Article_Content;
    }

    public String getImgContent() {
        return ImgContent;
    }

    public void setImgContent(String ImgContent) {
        this.ImgContent = ImgContent;
    }

    public int getArticle_Islink() {
        return Article_Islink;
    }

    public void setArticle_Islink(int Article_Islink) {
        this.Article_Islink = Article_Islink;
    }

    public Object getArticle_Url() {
        return Article_Url;
    }

    public void setArticle_Url(Object Article_Url) {
        this.Article_Url = Article_Url;
    }

    public String getArticle_RoomId() {
        return Article_RoomId;
    }

    public void setArticle_RoomId(String Article_RoomId) {
        this.Article_RoomId = Article_RoomId;
    }

    public String getArticle_Roomname() {
        return Article_Roomname;
    }

    public void setArticle_Roomname(String Article_Roomname) {
        this.Article_Roomname = Article_Roomname;
    }

    public int getArticle_Status() {
        return Article_Status;
    }

    public void setArticle_Status(int Article_Status) {
        this.Article_Status = Article_Status;
    }

    public int getArticle_Istop() {
        return Article_Istop;
    }

    public void setArticle_Istop(int Article_Istop) {
        this.Article_Istop = Article_Istop;
    }

    public String getArticle_Createtime() {
        return Article_Createtime;
    }

    public void setArticle_Createtime(String Article_Createtime) {
        this.Article_Createtime = Article_Createtime;
    }

    public int getArticle_TimesTamp() {
        return Article_TimesTamp;
    }

    public void setArticle_TimesTamp(int Article_TimesTamp) {
        this.Article_TimesTamp = Article_TimesTamp;
    }

    public String getSyncDatetime() {
        return SyncDatetime;
    }

    public void setSyncDatetime(String SyncDatetime) {
        this.SyncDatetime = SyncDatetime;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCreatorID() {
        return CreatorID;
    }

    public void setCreatorID(String CreatorID) {
        this.CreatorID = CreatorID;
    }

    /**
     * Returns the flag exactly as stored. This class never filters out or hides a record whose
     * flag is non-zero.
     */
    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getModifyer() {
        return Modifyer;
    }

    public void setModifyer(String Modifyer) {
        this.Modifyer = Modifyer;
    }

    public String getModifyerID() {
        return ModifyerID;
    }

    public void setModifyerID(String ModifyerID) {
        this.ModifyerID = ModifyerID;
    }
}
