/*
 * Carries one friend entry as string fields with plain getters and setters. No parsing or derived
 * values live here: every field stays null until a setter or a reflective mapper fills it.
 */
package com.solnoro.app.MicroCity.entity;

public class FriendsBean extends BaseBean {
    /**
     * Kept separate from remark_name further down. Setting one never changes the other, so callers
     * decide which to show.
     */
    private String my_remark_name;
    private String friend_id;
    private String member_id;
    private String member_name;
    private String member_shortname;
    /**
     * Stored as given, whether a full URL or a relative path. Nothing here checks or builds it.
     */
    private String member_avatar;
    private String remark_name;
    private String sortLetters; // 显示数据拼音的首字母

    public String getMy_remark_name() {
        return my_remark_name;
    }

    public void setMy_remark_name(String my_remark_name) {
        this.my_remark_name = my_remark_name;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_shortname() {
        return member_shortname;
    }

    public void setMember_shortname(String member_shortname) {
        this.member_shortname = member_shortname;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    /**
     * Returns only what was last set. Nothing in this class computes the letters from member_name
     * or member_shortname.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }
}
