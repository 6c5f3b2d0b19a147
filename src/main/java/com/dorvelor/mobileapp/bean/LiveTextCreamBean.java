/*
 * Mutable holder for one question and answer entry: question, answer, speaker and user identifiers
 * and names, images, timestamps and room data, each reachable through a plain getter and setter.
 * Values pass through unchanged; unset ints read 0 and unset references null. The class neither
 * extends BaseModel nor implements Serializable.
 */
package com.dorvelor.mobileapp.bean;

/**
 * 问答精华
 */

public class LiveTextCreamBean {


    /**
     * ID is an int while SpeakerId, AnswerId, UserId and LiveRoomId are Strings, so these
     * identifiers cannot be compared directly without conversion.
     */
    private int ID;
    /**
     * TimesTamp and CreateTime are kept as Strings with no parsing, so their format is whatever
     * was assigned.
     */
    private String TimesTamp;
    private String SpeakerId;
    private String Speaker;
    private String SpeakerTitle;
    private String AnswerId;
    private String Answer;
    /**
     * AnswerImg and QuestionImg are typed Object whereas ImgContent is a String; callers must
     * check the Object fields' runtime type before use.
     */
    private Object AnswerImg;
    private String UserId;
    private String UserName;
    private String Question;
    private Object QuestionImg;
    private String CreateTime;
    private int LiveType;
    private String LiveRoomId;
    /**
     * PageSize is carried on each entry, not on a list wrapper, and defaults to 0 when unset.
     */
    private int PageSize;
    /**
     * AnswerURL, Answer and AnswerContent are three independent fields; setting one leaves the
     * others unchanged.
     */
    private String AnswerURL;
    private String AnswerContent;

    public String getAnswerURL() {
        return AnswerURL;
    }

    public void setAnswerURL(String answerURL) {
        AnswerURL = answerURL;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        TimesTamp = timesTamp;
    }

    public String getSpeakerId() {
        return SpeakerId;
    }

    public void setSpeakerId(String speakerId) {
        SpeakerId = speakerId;
    }

    public String getSpeaker() {
        return Speaker;
    }

    public void setSpeaker(String speaker) {
        Speaker = speaker;
    }

    public String getSpeakerTitle() {
        return SpeakerTitle;
    }

    public void setSpeakerTitle(String speakerTitle) {
        SpeakerTitle = speakerTitle;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public Object getAnswerImg() {
        return AnswerImg;
    }

    public void setAnswerImg(Object answerImg) {
        AnswerImg = answerImg;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public Object getQuestionImg() {
        return QuestionImg;
    }

    public void setQuestionImg(Object questionImg) {
        QuestionImg = questionImg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }


    public String getLiveRoomId() {
        return LiveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        LiveRoomId = liveRoomId;
    }


    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    /**
     * Declared after the methods; Java gives it the same null default and access rules as the
     * fields at the top.
     */
    private String ImgContent;

    public String getImgContent() {
        return ImgContent;
    }

    public void setImgContent(String imgContent) {
        ImgContent = imgContent;
    }
}
