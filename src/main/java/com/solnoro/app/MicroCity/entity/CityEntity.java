/*
 * Mutable holder for one city: id, display name and a sort key, each with a getter and a setter.
 * The sort key stays null until it is set.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A city of city&op=get_city_list. sortLetters is set locally from the pinyin of area_name.
 */
public class CityEntity extends BaseBean {
    private String area_id;
    private String area_name;
    private String sortLetters;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
