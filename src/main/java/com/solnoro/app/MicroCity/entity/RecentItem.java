/*
 * Holds one recent-conversation row as mutable fields. Identity and ordering use different fields:
 * equals and hashCode use only userId, so a set keeps one row per partner. compareTo uses only
 * time, newest first. Two partners with the same time compare as 0 while not being equal.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One recent conversation (a row of UserRecentDB), keyed by the partner's userId: two items with
 * the same userId are equal. Sorting puts the newest time first.
 */
public class RecentItem implements Comparable<RecentItem> {
    private String userId;
    private String headImg;
    private String name;
    private String my_remark_name; // 昵称或者备注名
    private String message; // 最后一条消息
    /**
     * Unread count; an int, so it is 0, not null, when never set.
     */
    private int newNum; // 未读数
    /**
     * Time of the last message, the only field compareTo looks at.
     */
    private long time;

    public RecentItem() {
    }

    public RecentItem(String userId, String headImg, String name, String my_remark_name,
                      String message, int newNum, long time) {
        this.userId = userId;
        this.headImg = headImg;
        this.name = name;
        this.my_remark_name = my_remark_name;
        this.message = message;
        this.newNum = newNum;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMy_remark_name() {
        return my_remark_name;
    }

    public void setMy_remark_name(String my_remark_name) {
        this.my_remark_name = my_remark_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(RecentItem another) {
        // Arguments are reversed for descending order: with times 200 and 100, comparing the 200
        // item to the 100 item gives Long.compare(100, 200) = -1, so 200 sorts first.
        return Long.compare(another.time, time);
    }

    @Override
    public boolean equals(Object o) {
        // Matches on userId alone; an item whose userId is null equals nothing, and other fields
        // such as time or message never matter.
        return o instanceof RecentItem && userId != null && userId.equals(((RecentItem) o).userId);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, with 0 for a null userId, so equal items always share a
        // hash.
        return userId == null ? 0 : userId.hashCode();
    }
}
