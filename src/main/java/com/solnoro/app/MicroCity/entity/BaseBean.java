/*
 * Common base for the app's Serializable entity beans, plus static helpers that turn the server's
 * JSON replies into Result objects. The get* helpers read optional keys with fallback values.
 * parseList uses Gson to map a reply's List array and Model object into instances of a given
 * class, together with many optional summary fields. parseBaseBean extracts only Flag and Msg.
 * Both parsers wrap any failure, including a reply that is not a JSON object, in AppException.
 */
package com.solnoro.app.MicroCity.entity;

import com.google.gson.Gson;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.net.Result;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 8210283106026952335L;

    private String pingyin;

    public static String getString(JSONObject js, String key) throws JSONException {
        // Treats a missing key and the literal string "null", which org.json's getString returns
        // for a JSON null, the same way by returning null; for example, {"Msg":null} gives null,
        // not "null".
        return js.has(key) && !js.getString(key).equals("null") ? js.getString(key) : null;
    }

    public static Integer getInt(JSONObject js, String key) throws JSONException {
        // -1 stands for a missing key; a value that is present but not numeric still throws
        // JSONException.
        return js.has(key) ? js.getInt(key) : -1;
    }

    public static Long getLong(JSONObject js, String key) throws JSONException {
        return js.has(key) ? js.getLong(key) : -1;
    }

    public static Double getDouble(JSONObject js, String key) throws JSONException {
        return js.has(key) ? js.getDouble(key) : -1;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    /**
     * Flag is read as a string with -1 as the fallback and becomes the result type; List, Model
     * and Hash are read only when it is 1. For example, {"Flag":"1","List":[{..},{..}]} gives type
     * 1 with two entries, and {"Flag":"0","Msg":"x"} gives type 0, an empty list and msg "x".
     */
    public static <T> Result<T> parseList(String _post, Class<T> classOfT)
            throws AppException {
        Result<T> result = new Result<T>();
        // Both lists start empty rather than null, so callers can check size() even when Flag is
        // not 1.
        result.list = new ArrayList<T>();
        result.list_cash = new ArrayList<>();

        JSONTokener jsonParser = new JSONTokener(_post);
        try {
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            int Flag = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
            result.setType(Flag);
            Gson gson;
            JSONArray ja;
            if (Flag == 1) {

                gson = new Gson();

                if (jsonObject.has("List")) {
                    ja = (JSONArray) jsonObject.get("List");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject object = ja.getJSONObject(i);
                        T entity = gson.fromJson(object.toString(), classOfT);
                        result.list.add(entity);
                    }
                }
                if (jsonObject.has("Model")) {
                    // Model is a single object, deserialized into the same class and stored as the
                    // result's T.
                    T entity = gson.fromJson(jsonObject.get("Model").toString(), classOfT);
                    result.setT(entity);
                }
                if (jsonObject.has("Hash")) {
                    result.setHash(getString(jsonObject, "Hash"));
                }
            }
            // Msg and every field after it are read whatever the Flag is, so an error reply still
            // carries its message.
            if (jsonObject.has("Msg")) {
                result.setMsg(getString(jsonObject, "Msg"));
            }
            if (jsonObject.has("SpecialFlag")) {
                result.setSpecialFlag(getString(jsonObject, "SpecialFlag"));
            }
            if (jsonObject.has("ValidateCode")) {
                result.setValidateCode(getString(jsonObject, "ValidateCode"));
            }
            if (jsonObject.has("income")) {
                result.setIncome(getString(jsonObject, "income"));
            }
            if (jsonObject.has("all_money")) {
                result.setAll_money(getString(jsonObject, "all_money"));
            }
            if (jsonObject.has("mumber_count")) {
                result.setMumber_count(getString(jsonObject, "mumber_count"));
            }
            if (jsonObject.has("all_cash")) {
                result.setAll_cash(getString(jsonObject, "all_cash"));
            }
            if (jsonObject.has("member_cash")) {
                result.setMember_cash(getString(jsonObject, "member_cash"));
            }
            if (jsonObject.has("min_cash")) {
                result.setMin_cash(getString(jsonObject, "min_cash"));
            }
            if (jsonObject.has("description")) {
                result.setDescription(getString(jsonObject, "description"));
            }
            // list_cash entries are always parsed as CashListBean, regardless of classOfT.
            if (jsonObject.has("list_cash")) {
                gson = new Gson();
                ja = (JSONArray) jsonObject.get("list_cash");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject object = ja.getJSONObject(i);
                    CashListBean entity = gson.fromJson(object.toString(), CashListBean.class);
                    result.list_cash.add(entity);
                }
            }
            if (jsonObject.has("my_money")) {
                result.setMy_money(getString(jsonObject, "my_money"));
            }
            if (jsonObject.has("today_income")) {
                result.setToday_income(getString(jsonObject, "today_income"));
            }
            if (jsonObject.has("fans_count")) {
                result.setFans_count(getString(jsonObject, "fans_count"));
            }
            if (jsonObject.has("pay_sn")) {
                result.setPay_sn(getString(jsonObject, "pay_sn"));
            }
        } catch (Exception e) {
            // Every failure, including the cast failing on a top-level value that is not an
            // object, is rethrown as AppException.
            throw AppException.e(e);
        }
        return result;
    }

    /**
     * Unlike parseList, Flag goes through Integer.valueOf, so a non-numeric Flag throws and
     * surfaces as AppException, and a missing Flag leaves the type unset.
     */
    public static Result<BaseBean> parseBaseBean(String JSONString)
            throws AppException {
        Result<BaseBean> result = new Result<BaseBean>();

        JSONTokener jsonParser = new JSONTokener(JSONString);
        try {
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            if (jsonObject.has("Flag")) {
                String FlagStr = jsonObject.getString("Flag");
                int Flag = Integer.valueOf(FlagStr);
                result.setType(Flag);
            }
            if (jsonObject.has("Msg")) {
                result.setMsg(jsonObject.getString("Msg"));
            }
        } catch (Exception e) {
            throw AppException.e(e);
        }
        return result;
    }

}
