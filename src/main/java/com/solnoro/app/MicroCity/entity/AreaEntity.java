package com.solnoro.app.MicroCity.entity;

/**
 * One region of area&op=get_area (province, city or district).
 */
public class AreaEntity extends BaseBean {
    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
