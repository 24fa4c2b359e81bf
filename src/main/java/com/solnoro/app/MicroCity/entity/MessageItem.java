/*
 * Holds one stored chat message as plain mutable fields, one per column, with getters and setters
 * for each. The full constructor sets all nine fields in a fixed order. The empty one leaves every
 * field at its Java default.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One stored chat message (a row of UserMessageDB). msgType: 1 text, 2 image, 3 voice; message is
 * the text or the file path/URL. myid is the logged-in member, name_id the partner. isComMeg 1 =
 * received, 0 = sent by me; isNew 1 = unread. date is the time in milliseconds.
 */
public class MessageItem {
    private int msgType;
    private String myid;
    private String name_id;
    private String name;
    /**
     * Milliseconds since the epoch, kept as long because an int would overflow for current times.
     */
    private long date;
    private String message;
    private String headImg;
    /**
     * Direction flag as an int, not a boolean, matching the 1/0 values the class comment gives.
     */
    private int isComMeg;
    private int isNew;

    /**
     * Leaves msgType 0, which matches none of the three types, and isComMeg and isNew 0, which
     * read as sent by me and already read; set them before use.
     */
    public MessageItem() {
    }

    /**
     * The last two ints are isComMeg then isNew; swapping them compiles silently, e.g. (…, 1, 0)
     * is received and read, while (…, 0, 1) is sent and unread.
     */
    public MessageItem(int msgType, String myid, String name_id, String name, long date,
                       String message, String headImg, int isComMeg, int isNew) {
        this.msgType = msgType;
        this.myid = myid;
        this.name_id = name_id;
        this.name = name;
        this.date = date;
        this.message = message;
        this.headImg = headImg;
        this.isComMeg = isComMeg;
        this.isNew = isNew;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMyid() {
        return myid;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsComMeg() {
        return isComMeg;
    }

    public void setIsComMeg(int isComMeg) {
        this.isComMeg = isComMeg;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
