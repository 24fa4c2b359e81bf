/*
 * Holds a member's account and profile data: ids, names, avatar, phone, area, points, experience,
 * sex, signature, login count and source fields. It declares no constructor, so instances come
 * from the implicit no-argument one, and every field stays null until its setter runs. All values
 * are kept as strings, including counts such as points and login number. The setters store
 * whatever they are given without checks.
 */
package com.solnoro.app.MicroCity.entity;

public class UserLoginInfo extends BaseBean {	
	private String member_name;
	private String store_id;
	private String area_name;
	/**
	 * Stored as text, so compare or add it only after converting it to a number; as strings, "9"
	 * sorts after "10".
	 */
	private String member_points;
	private String member_id;
	private String login_key;
	private String login_from;
	/**
	 * Like member_points this is a string, so any arithmetic on it needs the caller to parse it
	 * first.
	 */
	private String experience_value;
	private String theme_image;
	private String member_phone;
	private String register_from;
	private String chat_user_id;
	private String member_truename;
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
	public String getMember_points() {
		return member_points;
	}
	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getLogin_key() {
		return login_key;
	}
	public void setLogin_key(String login_key) {
		this.login_key = login_key;
	}
	public String getLogin_from() {
		return login_from;
	}
	public void setLogin_from(String login_from) {
		this.login_from = login_from;
	}
	public String getExperience_value() {
		return experience_value;
	}
	public void setExperience_value(String experience_value) {
		this.experience_value = experience_value;
	}
	public String getTheme_image() {
		return theme_image;
	}
	public void setTheme_image(String theme_image) {
		this.theme_image = theme_image;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getMember_phone() {
		return member_phone;
	}
	public void setMember_phone(String member_phone) {
		this.member_phone = member_phone;
	}

	public String getRegister_from() {
		return register_from;
	}

	public void setRegister_from(String register_from) {
		this.register_from = register_from;
	}
	public String getChat_user_id() {
		return chat_user_id;
	}
	public void setChat_user_id(String chat_user_id) {
		this.chat_user_id = chat_user_id;
	}
	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	/**
	 * These fields are declared after the first group of accessors. Where they are placed has no
	 * effect, and each still starts as null.
	 */
	private String member_avatar;		//用户头像
	private String member_sex;	
	/**
	 * The login count is held as a string like the other numeric-looking values, so the same
	 * parsing rule applies.
	 */
	private String member_login_num;
	private String member_sign;
	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_login_num() {
		return member_login_num;
	}

	public void setMember_login_num(String member_login_num) {
		this.member_login_num = member_login_num;
	}

	public String getMember_sign() {
		return member_sign;
	}

	public void setMember_sign(String member_sign) {
		this.member_sign = member_sign;
	}
	/**
	 * The nickname field sits at the end of the class with its accessors. Like the others it is a
	 * plain string that its setter stores unchecked.
	 */
	private String member_shortname;//用户昵称
	public String getMember_shortname() {
		return member_shortname;
	}
	public void setMember_shortname(String member_shortname) {
		this.member_shortname = member_shortname;
	}
}
