package com.solnoro.app.MicroCity.entity;

/**
 * One housekeeping post (housekeeping&op=getHouseKeepEntity, List[0]); area and type are the ids
 * the edit screen sends back, area_text and type_name their names.
 */
public class HouseKeepDetail extends BaseBean {
    private String title; // 标题
    private String send_time; // 发布时间
    private String browse_times; // 浏览次数
    private String company; // 服务公司
    private String type; // 类别id
    private String type_name; // 类别名称
    private String area; // 区域id
    private String area_text; // 区域名称
    private String detail_area; // 详细地址
    private String linkman; // 联系人
    private String tel; // 电话
    private String description; // 描述
    private String img; // 图片URL

    public String getTitle() {
        return title;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getBrowse_times() {
        return browse_times;
    }

    public String getCompany() {
        return company;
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

    public String getLinkman() {
        return linkman;
    }

    public String getTel() {
        return tel;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }
}
