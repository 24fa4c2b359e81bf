/*
 * Plain holder for one message, made of a direction flag, a long timestamp and its text, which are
 * set by the three-argument constructor or by the setters.
 */
package com.solnoro.app.MicroCity.entity;

public class SuggestBean extends BaseBean {
	private boolean isCome;
	private long time;
	private String txt_content;

	public SuggestBean() {
		super();
	}

	public SuggestBean(boolean isCome, long time, String txt_content) {
		super();
		this.isCome = isCome;
		this.time = time;
		this.txt_content = txt_content;
	}

	/**
	 * Because the field is named isCome, its accessors are isCome() and setCome(), the JavaBean
	 * form for a boolean.
	 */
	public boolean isCome() {
		return isCome;
	}

	public void setCome(boolean isCome) {
		this.isCome = isCome;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}

}
