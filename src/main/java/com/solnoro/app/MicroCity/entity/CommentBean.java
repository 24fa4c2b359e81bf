package com.solnoro.app.MicroCity.entity;

/**
 * A goods or store comment. score is float text, comment_time at least 10 chars.
 */
public class CommentBean extends BaseBean {
    private String member_avatar;
    private String member_shortname;
    private String score;
    private String comment_time;
    private String comment_message;

    public String getMember_avatar() {
        return member_avatar;
    }

    public String getMember_shortname() {
        return member_shortname;
    }

    public String getScore() {
        return score;
    }

    public String getComment_time() {
        return comment_time;
    }

    public String getComment_message() {
        return comment_message;
    }
}
