package com.solnoro.app.MicroCity.entity;

/**
 * One row of the job list; job_id opens the detail. pay is "面议", "0" or a monthly amount.
 */
public class RecruitmentBean extends BaseBean {
    private String job_id;
    private String title;
    private String company;
    private String detail_area;
    private String pay;
    private String send_time;

    public String getJob_id() {
        return job_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getDetail_area() {
        return detail_area;
    }

    public String getPay() {
        return pay;
    }

    public String getSend_time() {
        return send_time;
    }
}
