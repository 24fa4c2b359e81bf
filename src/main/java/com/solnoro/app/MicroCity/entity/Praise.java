/*
 * Holds one praise record as mutable fields with a getter and setter each. info_id links it to the
 * post and the member fields describe who gave it.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One praise (点赞) of a friends'-circle post: who praised which post (info_id).
 */
public class Praise extends BaseBean {
    /**
     * Post id; grouping praises by this value gives each post's praise list.
     */
    private String info_id;
    /**
     * The praising member's id; matching it against the current member tells whether that member
     * already praised the post.
     */
    private String member_id;
    private String member_avatar;
    private String member_name;
    /**
     * Kept beside member_name so either can be shown.
     */
    private String member_shortname;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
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
}
