package com.solnoro.app.MicroCity.entity;

/**
 * A member found by search, shake or a friend request. Travels in Intent extras ("bean").
 */
public class FriendBean extends BaseBean {
    private String member_id;
    private String member_avatar;
    private String member_shortname;
    private String member_sex;//"1"=男
    private String member_sign;
    private String distance;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_shortname() {
        return member_shortname;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public String getMember_sign() {
        return member_sign;
    }

    public String getDistance() {
        return distance;
    }
}
