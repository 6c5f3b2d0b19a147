/*
 * Holds one message entry with a time, sender details and text. Every field is public, so the
 * getters and setters are optional, and a direct field write bypasses them.
 */
package com.dorvelor.mobileapp.bean;

public class NewsBean {
    /**
     * A boxed Long, unlike the primitive senderid, so it stays null until set. Unboxing the result
     * of getTime() into a long before it is set throws NullPointerException.
     */
    public Long Time;//时间戳
    public long senderid;     // 教员id
    public String senderName; // 教员姓名
    public String senderChatid; // 教员chatid
    public String text;
    public int rich;

    public Long getTime() {
        return Time;
    }

    public void setTime(Long time) {
        Time = time;
    }

    public long getSenderid() {
        return senderid;
    }

    public void setSenderid(long senderid) {
        this.senderid = senderid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRich() {
        return rich;
    }

    public void setRich(int rich) {
        this.rich = rich;
    }

    public String getSenderChatid() {
        return senderChatid;
    }

    public void setSenderChatid(String senderChatid) {
        this.senderChatid = senderChatid;
    }
}
