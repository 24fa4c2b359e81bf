/*
 * Fills in default request parameters and then hands each request to an ApiClient. The current
 * city's area id comes from the static MicroBaseApplication.mApplication. The logged-in member id
 * comes from the same static object. The Hash value is read through PreferenceHelper using this
 * instance's own mApplication field. The post variants differ only in which of these keys they add
 * and whether a Hash the caller already supplied is kept. The remaining methods pass their
 * arguments straight through to the client.
 */
package com.solnoro.app.MicroCity.net;

import android.util.Log;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PreferenceHelper;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

//请求管理
public class Task {
    /**
     * Each Task builds its own ApiClient, and every request in this class goes out through it.
     */
    ApiClient api;
    /**
     * Used only for the Hash lookup; city and login data come from the static application instance
     * instead.
     */
    MicroBaseApplication mApplication;

    /**
     * This constructor leaves mApplication null, and that null is what GetHash then receives.
     */
    public Task() {
        api = new ApiClient();
    }

    public Task(MicroBaseApplication application) {
        mApplication = application;
        api = new ApiClient();
    }

    //post提交
    public Object CommonPost(String Url, Map<String, String> map, String className) throws AppException {
        // The caller's map is changed in place, so it must be mutable and will still hold the
        // added keys afterwards. A city_id the caller already set is kept.
        if (!map.containsKey("city_id")) {
            map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
        }
        if (!map.containsKey("member_id")) {
            String member_id = "";

            try {
                // Every literal "null" substring is removed, so an id of "null" becomes empty. Any
                // exception, such as missing login info, is swallowed and leaves the id empty.
                member_id = MicroBaseApplication.mApplication.getLoginInfo().getMember_id().replace("null", "");
            } catch (Exception e) {
                //未登录时保持为空
            }
            Log.e("member_id", member_id);

            // Both branches set the key, so member_id is always present and is empty when the user
            // is logged out.
            if (!StringUtils.isEmptyOrNull(member_id)) {
                map.put("member_id", member_id);
            } else {
                map.put("member_id", "");
            }
        }
        /*hash*/
        if (!map.containsKey("Hash")) {
            // In this method a caller-supplied Hash is kept. The other post methods always
            // overwrite it.
            if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetHash(mApplication))) {
                String hash = PreferenceHelper.GetHash(mApplication);
                map.put("Hash", hash);
            } else {
                map.put("Hash", "");
            }
        }
        return api.CommonPost(Url, map, className);

    }

    //post提交
    public Object CommonPost1(String Url, Map<String, String> map, String className) throws AppException {
        // Adds only city_id and Hash, never member_id, and always replaces Hash.
        if (!map.containsKey("city_id")) {
            map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
        }

        /*hash*/
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetHash(mApplication))) {
            String hash = PreferenceHelper.GetHash(mApplication);
            map.put("Hash", hash);
        } else {
            map.put("Hash", "");
        }

        return api.CommonPost(Url, map, className);
    }

    //get提交
    public Object CommonGet(String Url, String className) throws AppException {
        // The city is appended with "&", so Url must already carry a query string. For example,
        // "list?page=1" becomes "list?page=1&city_id=" followed by the area id. An existing
        // city_id is not checked for.
        String url = Url + "&city_id=" + MicroBaseApplication.mApplication.GetCityEntity().getArea_id();
        return api.CommonGet(url, className);
    }

    //发送图片
    public Object SendImg(String url, Object obj, Object objKey,
                          String type) throws ClientProtocolException, IOException, AppException {
        // Passed through unchanged, with no default parameters added.
        return api.SendImg(url, obj, objKey, type);
    }

    //获取城市列表
    public Object getCityList() throws AppException {
        return api.getCityList();
    }

    //首页获取优惠信息
    public Object getHomeDiscountList() throws AppException {
        return api.getHomeDiscountList();
    }

    //post提交
    public Object CommonPostSpace(String Url, Map<String, String> map, String className) throws AppException {
        // Same defaults as CommonPost, except that Hash is always replaced and the call goes to
        // CommonPostSpace.
        if (!map.containsKey("city_id")) {
            map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
        }
        if (!map.containsKey("member_id")) {
            String member_id = "";

            try {
                member_id = MicroBaseApplication.mApplication.getLoginInfo().getMember_id().replace("null", "");
            } catch (Exception e) {
                //未登录时保持为空
            }
            Log.e("member_id", member_id);

            if (!StringUtils.isEmptyOrNull(member_id)) {
                map.put("member_id", member_id);
            } else {
                map.put("member_id", "");
            }
        }
        /*hash*/
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetHash(mApplication))) {
            String hash = PreferenceHelper.GetHash(mApplication);
            map.put("Hash", hash);
        } else {
            map.put("Hash", "");
        }

        return api.CommonPostSpace(Url, map, className);
    }

    //post提交
    public Object CommonPostSpaceFriends(String Url, Map<String, String> map, String className) throws AppException {
        // Same as CommonPostSpace but without member_id.
        if (!map.containsKey("city_id")) {
            map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
        }
        /*hash*/
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetHash(mApplication))) {
            String hash = PreferenceHelper.GetHash(mApplication);
            map.put("Hash", hash);
        } else {
            map.put("Hash", "");
        }
        return api.CommonPostSpace(Url, map, className);
    }

    //获取所有分类
    public Object GetAllClassify(String url) {
        return api.GetAllClassify(url);
    }

    //获取详情
    public Object CommonPostDetail(String Url, Map<String, String> map) throws JSONException, AppException, ClassNotFoundException {
        // Adds the same defaults as CommonPostSpace. No class name is passed, and the result comes
        // from api.CommonPostDetail.
        if (!map.containsKey("city_id")) {
            map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
        }
        if (!map.containsKey("member_id")) {
            String member_id = "";

            try {
                member_id = MicroBaseApplication.mApplication.getLoginInfo().getMember_id().replace("null", "");
            } catch (Exception e) {
                //未登录时保持为空
            }
            Log.e("member_id", member_id);

            if (!StringUtils.isEmptyOrNull(member_id)) {
                map.put("member_id", member_id);
            } else {
                map.put("member_id", "");
            }
        }
        /*hash*/
        if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetHash(mApplication))) {
            String hash = PreferenceHelper.GetHash(mApplication);
            map.put("Hash", hash);
        } else {
            map.put("Hash", "");
        }
        return api.CommonPostDetail(Url, map);
    }
}
