/*
 * Read-only holder for one filter area, keeping its id and display name as strings.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * An area of the convenience-service filters.
 */
public class BmClassifyAreaBean extends BaseBean {
    private String area_id;
    private String area_name;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }
}
