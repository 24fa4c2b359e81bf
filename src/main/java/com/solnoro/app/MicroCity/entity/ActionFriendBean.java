package com.solnoro.app.MicroCity.entity;

/**
 * One sign-up of an activity (huodong&op=comment_list).
 */
public class ActionFriendBean extends BaseBean {
    private String real_name;
    private String insert_time;//yyyy-MM-dd HH:mm:ss

    public String getReal_name() {
        return real_name;
    }

    public String getInsert_time() {
        return insert_time;
    }
}
