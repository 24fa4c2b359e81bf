/*
 * Category bean that forms a two-level tree, where each top-level category may carry a son_list of
 * child categories. parseBmList reads a reply whose List holds the top level. It builds each entry
 * with Gson, then reads that entry's son_list array by hand and sets it on the entry. A Flag of 1
 * fills the list, a Flag of 0 only copies Msg, and any other value returns an empty list with that
 * type.
 */
package com.solnoro.app.MicroCity.entity;

import com.google.gson.Gson;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.net.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 全部分类
 */
public class AllClassifyBean extends BaseBean {

    private String sc_id;
    private String sc_img;
    private String sc_name;
    /**
     * Children use this same class; Gson may already fill this field from the parent's JSON, and
     * parseBmList then replaces it with its own parsed list.
     */
    private List<AllClassifyBean> son_list;

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getSc_img() {
        return sc_img;
    }

    public void setSc_img(String sc_img) {
        this.sc_img = sc_img;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }

    public List<AllClassifyBean> getSon_list() {
        return son_list;
    }

    public void setSon_list(List<AllClassifyBean> son_list) {
        this.son_list = son_list;
    }

    public static Result<AllClassifyBean> parseBmList(String _post)
            throws AppException, JSONException {
        Result<AllClassifyBean> result = new Result<AllClassifyBean>();
        result.list = new ArrayList<AllClassifyBean>();

        JSONTokener jsonParser = new JSONTokener(_post);
        JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

        // Flag is read as a string; for example, "1" becomes 1, while a missing Flag falls back to
        // -1, so neither branch below runs and the list stays empty.
        int Flag = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
        result.setType(Flag);
        if (Flag == 1) {
            Gson gson = new Gson();

            if (jsonObject.has("List")) {
                JSONArray ja = (JSONArray) jsonObject
                        .get("List");

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject object = ja.getJSONObject(i);
                    AllClassifyBean entity = gson.fromJson(object.toString(), AllClassifyBean.class);
                    if (object.has("son_list")) {
                        JSONArray ja1 = object.getJSONArray("son_list");
                        // Each parent gets a fresh list that is stored in result.son_list and
                        // handed to that entry, so after the loop result.son_list holds only the
                        // last parent's children.
                        result.son_list = new ArrayList<AllClassifyBean>();
                        for (int j = 0; j < ja1.length(); j++) {
                            JSONObject object1 = ja1.getJSONObject(j);
                            AllClassifyBean entity1 = gson.fromJson(object1.toString(), AllClassifyBean.class);
                            result.son_list.add(entity1);
                        }
                        entity.setSon_list(result.son_list);
                    }
                    result.list.add(entity);
                }
            }
        } else if (Flag == 0) {
            // Msg is copied only for Flag 0 and only when the key is present.
            if (jsonObject.has("Msg")) {
                result.setMsg(jsonObject.getString("Msg"));
            }
        }
        return result;
    }
}
