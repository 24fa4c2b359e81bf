package com.solnoro.app.MicroCity.entity;

/**
 * A shop, from the shop lists, the shop detail and the favourites. store_credit is numeric text;
 * has_bonus / has_voucher "1" show the red envelope / voucher tag. checked and flag are local list
 * state of the favourites screen (ticked, edit mode), not sent by the server.
 */
public class SellerBean extends BaseBean {
    private String store_id;
    private String store_name;
    private String store_label; // 店铺图片
    private String store_image; // 聊天头像
    private String store_address;
    private String area_info;
    private String store_tel;
    private String store_credit; // 评分
    private String store_description;
    private String has_bonus; // 红包
    private String has_voucher; // 代金券
    private String longitude;
    private String latitude;
    private String member_id; // 店主
    private String share_txt; // 分享链接
    private boolean checked;
    private int flag;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_label() {
        return store_label;
    }

    public String getStore_image() {
        return store_image;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public String getStore_credit() {
        return store_credit;
    }

    public String getStore_description() {
        return store_description;
    }

    public String getHas_bonus() {
        return has_bonus;
    }

    public String getHas_voucher() {
        return has_voucher;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
