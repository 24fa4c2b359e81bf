package com.solnoro.app.MicroCity.entity;

/**
 * A banner ad. main_table_name tells what a tap opens (store, goods, url, huodong, task, blank);
 * info_id is the id of that record ("0" = the list screen), web_url the page for "url".
 */
public class AdBean extends BaseBean {
    private String image_url;
    private String main_table_name;
    private String info_id;
    private String web_url;

    public String getImage_url() {
        return image_url;
    }

    public String getMain_table_name() {
        return main_table_name;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getWeb_url() {
        return web_url;
    }
}
