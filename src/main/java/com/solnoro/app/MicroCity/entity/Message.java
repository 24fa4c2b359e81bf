package com.solnoro.app.MicroCity.entity;

import com.google.gson.Gson;

/**
 * A chat message as the push's customContent JSON carries it (same keys). filetype: 1 text,
 * 2 image, 3 voice; for 2 and 3 fileurl holds the file. tag is empty for chat messages.
 */
public class Message extends BaseBean {
    private String user_id; // 发送者id
    private String to_user_id; // 接收者id
    private String nick; // 发送者昵称
    private String my_remark_name; // 发送者给接收者的备注名
    private String head_id; // 发送者头像
    private String message;
    private String filetype;
    private String fileurl;
    private String tag;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMy_remark_name() {
        return my_remark_name;
    }

    public void setMy_remark_name(String my_remark_name) {
        this.my_remark_name = my_remark_name;
    }

    public String getHead_id() {
        return head_id;
    }

    public void setHead_id(String head_id) {
        this.head_id = head_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getTag() {
        return tag;
    }

    /** The message as JSON, with the push's keys. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
