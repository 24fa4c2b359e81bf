package com.solnoro.app.MicroCity.entity;

/**
 * A delivery address. Travels in Intent extras ("bean"), so it stays Serializable through BaseBean.
 */
public class AddrBean extends BaseBean {
    private String address_id;
    private String true_name;
    private String mob_phone;
    private String area_id;
    private String area_info;//省市区
    private String address;//详细地址
    private String is_default;//"1"=默认

    public String getAddress_id() {
        return address_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
