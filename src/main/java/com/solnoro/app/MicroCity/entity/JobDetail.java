package com.solnoro.app.MicroCity.entity;

/**
 * One job post (job&op=getJobEntity, List[0]). area, type, pay and welfare are what the edit screen
 * sends back; area_text and type_name are the shown names.
 */
public class JobDetail extends BaseBean {
    private String title; // 职位
    private String pay; // 薪资
    private String welfare; // 福利
    private String type; // 类别id
    private String type_name; // 类别名称
    private String area; // 区域id
    private String area_text; // 区域名称
    private String detail_area; // 详细地址
    private String synopsis; // 职位描述
    private String company; // 公司名称
    private String person; // 联系人
    private String tel; // 电话
    private String send_time; // 发布时间
    private String browse_times; // 浏览次数

    public String getTitle() {
        return title;
    }

    public String getPay() {
        return pay;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getArea() {
        return area;
    }

    public String getArea_text() {
        return area_text;
    }

    public String getDetail_area() {
        return detail_area;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getCompany() {
        return company;
    }

    public String getPerson() {
        return person;
    }

    public String getTel() {
        return tel;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getBrowse_times() {
        return browse_times;
    }
}
