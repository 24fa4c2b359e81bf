/*
 * Plain holder for one task-record row, giving the time the task was accepted and the accepter's
 * nickname, both as strings filled through setters.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * 我发布过的任务 任务记录/我接受过的任务 任务记录 里的记录条数对象
 */
public class TaskRecordBean extends BaseBean{
	private String receive_time;	//任务被接受的时间
	private String member_shortname;//任务被接受的人的昵称

	public String getReceive_time() {
		return receive_time;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	public String getMember_shortname() {
		return member_shortname;
	}

	public void setMember_shortname(String member_shortname) {
		this.member_shortname = member_shortname;
	}
	
}
