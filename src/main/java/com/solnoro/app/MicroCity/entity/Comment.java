package com.solnoro.app.MicroCity.entity;

public class Comment extends BaseBean {
    /**
     * Overrides BaseBean's serialVersionUID. Changing it stops earlier serialized Comment objects
     * from being read back.
     */
    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String information_id;
    private String member_id;
    private String comment;
    private String comment_status;
    private String member_shortname;
    private String member_name;
    private String main_table_name;
    /**
     * Held as text and never parsed here.
     */
    private String insert_time;
    private String member_avatar;

    /**
     * Java supplies a default constructor only when none is declared, so this no-argument one must
     * stay next to the three-argument constructor.
     */
    public Comment() {

    }

    /**
     * Sets only avatar, short name and text. The ids, status, member_name, table name and
     * insert_time stay null.
     */
    public Comment(String avatar, String shortname, String comment) {
        this.member_avatar = avatar;
        this.member_shortname = shortname;
        this.comment = comment;
    }

    /**
     * @return the comment_id
     */
    public String getComment_id() {
        return comment_id;
    }

    /**
     * @param comment_id the comment_id to set
     */
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * @return the information_id
     */
    public String getInformation_id() {
        return information_id;
    }

    /**
     * @param information_id the information_id to set
     */
    public void setInformation_id(String information_id) {
        this.information_id = information_id;
    }

    /**
     * @return the member_id
     */
    public String getMember_id() {
        return member_id;
    }

    /**
     * @param member_id the member_id to set
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @return the comment_status
     */
    public String getComment_status() {
        return comment_status;
    }

    /**
     * @param comment_status the comment_status to set
     */
    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    /**
     * @return the member_shortname
     */
    public String getMember_shortname() {
        return member_shortname;
    }

    /**
     * @param member_shortname the member_shortname to set
     */
    public void setMember_shortname(String member_shortname) {
        this.member_shortname = member_shortname;
    }

    /**
     * @return the member_name
     */
    public String getMember_name() {
        return member_name;
    }

    /**
     * @param member_name the member_name to set
     */
    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMain_table_name() {
        return main_table_name;
    }

    public void setMain_table_name(String main_table_name) {
        this.main_table_name = main_table_name;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

}
