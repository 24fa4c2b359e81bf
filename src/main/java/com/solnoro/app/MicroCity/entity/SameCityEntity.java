package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * Holds one record of string fields plus a list of ActionImgBean images, with getters and setters
 * only. Times, counts, flags and status all stay as text, so comparing dates or adding view counts
 * requires parsing by the caller. Every field stays null until set.
 */
public class SameCityEntity extends BaseBean {
    private String member_shortname;
    /**
     * id identifies this record, and member_id identifies its author. Neither is checked against
     * the other here.
     */
    private String id;
    private String member_id;
    private String the_title;
    private String the_content;
    private String address;
    /**
     * start_time and end_time are plain strings. Nothing here checks that the end comes after the
     * start, or that is_over agrees with them.
     */
    private String start_time;
    private String end_time;
    private String is_over;
    private String main_image;
    /**
     * Held as text even though it reads as a count, so incrementing it locally means parsing,
     * adding and storing a new string.
     */
    private String join_people_num;
    private String insert_time;
    private String status;
    private String view_times;
    /**
     * Sits next to original_member_id. The two are set independently, and neither setter updates
     * the other.
     */
    private String is_zhuanfa;
    private String original_member_id;
    /**
     * The only collection field. It stays null until setImageList runs, so callers should
     * null-check it before iterating or reading a size.
     */
    private List<ActionImgBean> ImageList;
    private String city_id;

    /**
     * Returns the stored list reference itself, so adding or removing items through it changes
     * this object.
     */
    public List<ActionImgBean> getImageList() {
        return ImageList;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show up here.
     */
    public void setImageList(List<ActionImgBean> imageList) {
        ImageList = imageList;
    }

    public String getMember_shortname() {
        return member_shortname;
    }

    public void setMember_shortname(String member_shortname) {
        this.member_shortname = member_shortname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getThe_title() {
        return the_title;
    }

    public void setThe_title(String the_title) {
        this.the_title = the_title;
    }

    public String getThe_content() {
        return the_content;
    }

    public void setThe_content(String the_content) {
        this.the_content = the_content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getMain_image() {
        return main_image;
    }

    public void setMain_image(String main_image) {
        this.main_image = main_image;
    }

    public String getJoin_people_num() {
        return join_people_num;
    }

    public void setJoin_people_num(String join_people_num) {
        this.join_people_num = join_people_num;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getView_times() {
        return view_times;
    }

    public void setView_times(String view_times) {
        this.view_times = view_times;
    }

    public String getIs_zhuanfa() {
        return is_zhuanfa;
    }

    public void setIs_zhuanfa(String is_zhuanfa) {
        this.is_zhuanfa = is_zhuanfa;
    }

    public String getOriginal_member_id() {
        return original_member_id;
    }

    public void setOriginal_member_id(String original_member_id) {
        this.original_member_id = original_member_id;
    }

    /**
     * city_id is a string like the other ids, so comparing it with a numeric city value means
     * converting one side first.
     */
    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }
}
