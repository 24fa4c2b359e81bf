package com.solnoro.app.MicroCity.entity;

/**
 * A convenience-service category or option (id, the_name). check is only the local selection state.
 */
public class BmClassifyBean extends BaseBean {
    private String id;
    private String the_name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getThe_name() {
        return the_name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
