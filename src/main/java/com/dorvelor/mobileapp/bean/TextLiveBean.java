/*
 * Holds one text-live entry: a speaker's answer to a user's question, with ids, names, creation
 * time, room id and a live type. The class has no base class and does not implement Serializable,
 * and every accessor reads or writes exactly one field.
 */
package com.dorvelor.mobileapp.bean;

public class TextLiveBean {

    /**
     * ID is an int, while TimesTamp, CreateTime and every other id here are Strings; this class
     * parses none of them.
     */
    private int ID;
    private String TimesTamp;
    private String SpeakerId;
    private String Speaker;
    private String SpeakerTitle;
    private String AnswerId;
    private String Answer;
    /**
     * AnswerImg and QuestionImg are typed Object, so they hold whatever value is assigned, and a
     * reader must check the type with instanceof before casting.
     */
    private Object AnswerImg;
    private String UserId;
    private String UserName;
    private String Question;
    private Object QuestionImg;
    private String CreateTime;
    /**
     * LiveType is an int code whose meanings are not defined here, and any value is stored.
     */
    private int LiveType;
    private String LiveRoomId;
    /**
     * AnswerURL, ImgContent and AnswerContent are separate from Answer and the image fields;
     * nothing here fills one from another.
     */
    private String AnswerURL;
    private String ImgContent;
    private String AnswerContent;

    public String getAnswerURL() {
        return AnswerURL;
    }

    public void setAnswerURL(String answerURL) {
        AnswerURL = answerURL;
    }

    public String getImgContent() {
        return ImgContent;
    }

    public void setImgContent(String imgContent) {
        ImgContent = imgContent;
    }

    public String getAnswerContent() {
        return AnswerContent;
    }

    public void setAnswerContent(String answerContent) {
        AnswerContent = answerContent;
    }

    public int getID() {
        return ID;
    }

    /**
     * The parameter and the field share the name ID, so this.ID is what makes the assignment reach
     * the field.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTimesTamp() {
        return TimesTamp;
    }

    public void setTimesTamp(String TimesTamp) {
        this.TimesTamp = TimesTamp;
    }

    public String getSpeakerId() {
        return SpeakerId;
    }

    public void setSpeakerId(String SpeakerId) {
        this.SpeakerId = SpeakerId;
    }

    public String getSpeaker() {
        return Speaker;
    }

    public void setSpeaker(String Speaker) {
        this.Speaker = Speaker;
    }

    public String getSpeakerTitle() {
        return SpeakerTitle;
    }

    public void setSpeakerTitle(String SpeakerTitle) {
        this.SpeakerTitle = SpeakerTitle;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String AnswerId) {
        this.AnswerId = AnswerId;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String Answer) {
        this.Answer = Answer;
    }

    public Object getAnswerImg() {
        return AnswerImg;
    }

    public void setAnswerImg(Object AnswerImg) {
        this.AnswerImg = AnswerImg;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }

    public Object getQuestionImg() {
        return QuestionImg;
    }

    public void setQuestionImg(Object QuestionImg) {
        this.QuestionImg = QuestionImg;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int LiveType) {
        this.LiveType = LiveType;
    }

    public String getLiveRoomId() {
        return LiveRoomId;
    }

    public void setLiveRoomId(String LiveRoomId) {
        this.LiveRoomId = LiveRoomId;
    }
}
