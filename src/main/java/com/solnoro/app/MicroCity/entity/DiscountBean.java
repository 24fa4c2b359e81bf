/*
 * Holds one record of plain string fields and turns a raw JSON server response into a Result of
 * such records. parse reads Flag first. Only when Flag is 1 does it fill Result.list from an array
 * under List or Pics, and also map the whole top-level object onto one DiscountBean stored as the
 * result's T. Both mappings use a default Gson instance, which matches JSON keys to these exact
 * field names.
 */
package com.solnoro.app.MicroCity.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.net.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Field names act as JSON keys for Gson, capitals included, so renaming a field stops that key
 * from being read.
 */
public class DiscountBean extends BaseBean {
    private String ID;     //店铺ID
    private String ClassImage;    //分类图片
    private String TheName;//分类名称
    private String ClassTitle; //分类标题（父类）
    private String Column1; //分类标题（子类）
    private String YouhuiID;       //  优惠券ID
    private String YouhuiFilepath;   //	优惠券图片路径
    private String YouhuiCompanyID;  //  优惠券 公司ID
    private String YouhuiStart;        //  优惠券开始时间
    private String YouhuiEnd;     //  优惠券结束时间
    private String YouhuiDate;//  优惠卷时间类型 1 表示 范围 2 表示每周 3表示每月
    private String Day;
    private String AreaName;
    /**
     * Held as a String. Gson's string adapter also accepts a JSON number, so a numeric count
     * arrives here as text, and callers must parse it themselves.
     */
    private String YouhuiViews;    //  优惠券访问数量
    private String YouhuiCount;
    private String YouhuiTitle;    //  优惠券标题
    private String YouhuiMark; //  优惠券说明
    private String YouhuiContent;
    private String FileNameBig;
    private String YouhuiType; //  优惠券可操作性


    public String getFileNameBig() {
        return FileNameBig;
    }

    public void setFileNameBig(String fileNameBig) {
        FileNameBig = fileNameBig;
    }

    public String getYouhuiType() {
        return YouhuiType;
    }

    public void setYouhuiType(String youhuiType) {
        YouhuiType = youhuiType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getClassImage() {
        return ClassImage;
    }

    public void setClassImage(String classImage) {
        ClassImage = classImage;
    }

    public String getTheName() {
        return TheName;
    }

    public void setTheName(String theName) {
        TheName = theName;
    }

    public String getClassTitle() {
        return ClassTitle;
    }

    public void setClassTitle(String classTitle) {
        ClassTitle = classTitle;
    }

    public String getColumn1() {
        return Column1;
    }

    public void setColumn1(String column1) {
        Column1 = column1;
    }

    public String getYouhuiStart() {
        return YouhuiStart;
    }

    public void setYouhuiStart(String youhuiStart) {
        YouhuiStart = youhuiStart;
    }

    public String getYouhuiEnd() {
        return YouhuiEnd;
    }

    public void setYouhuiEnd(String youhuiEnd) {
        YouhuiEnd = youhuiEnd;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getYouhuiID() {
        return YouhuiID;
    }

    public void setYouhuiID(String youhuiID) {
        YouhuiID = youhuiID;
    }

    public String getYouhuiFilepath() {
        return YouhuiFilepath;
    }

    public void setYouhuiFilepath(String youhuiFilepath) {
        YouhuiFilepath = youhuiFilepath;
    }

    public String getYouhuiCompanyID() {
        return YouhuiCompanyID;
    }

    public void setYouhuiCompanyID(String youhuiCompanyID) {
        YouhuiCompanyID = youhuiCompanyID;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getYouhuiViews() {
        return YouhuiViews;
    }

    public void setYouhuiViews(String youhuiViews) {
        YouhuiViews = youhuiViews;
    }

    public String getYouhuiCount() {
        return YouhuiCount;
    }

    public void setYouhuiCount(String youhuiCount) {
        YouhuiCount = youhuiCount;
    }

    public String getYouhuiDate() {
        return YouhuiDate;
    }

    public void setYouhuiDate(String youhuiDate) {
        YouhuiDate = youhuiDate;
    }

    public String getYouhuiTitle() {
        return YouhuiTitle;
    }

    public void setYouhuiTitle(String youhuiTitle) {
        YouhuiTitle = youhuiTitle;
    }

    public String getYouhuiContent() {
        return YouhuiContent;
    }

    public void setYouhuiContent(String youhuiContent) {
        YouhuiContent = youhuiContent;
    }

    public String getYouhuiMark() {
        return YouhuiMark;
    }

    public void setYouhuiMark(String youhuiMark) {
        YouhuiMark = youhuiMark;
    }

    /**
     * Never returns null. Any parse or mapping failure, including a body that is not a JSON
     * object, leaves through the catch below as an AppException.
     */
    public static Result<DiscountBean> parse(String _get) throws AppException {
        Result<DiscountBean> result = new Result<DiscountBean>();
        // Starting with an empty list gives callers a non-null list when Flag is not 1, or when
        // the response has neither List nor Pics.
        result.list = new ArrayList<DiscountBean>();
        JSONTokener jsonParser = new JSONTokener(_get);
        try {
            // nextValue returns whatever value comes first. The cast throws ClassCastException for
            // an array or a bare value, and the catch wraps it.
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            // Only exactly 1 counts as success. Any other result, including the -1 handed to
            // toInt, takes the else branch.
            int Flag = StringUtils.toInt(getString(jsonObject, "Flag"), -1);
            if (Flag == 1) {
                result.type = 1;
                Gson gson = new Gson();

                // List is tested before Pics, so when both keys exist Pics is ignored. When
                // neither exists, the list stays empty.
                if (jsonObject.has("List")) {
                    // The anonymous TypeToken subclass keeps List<DiscountBean> at runtime, so
                    // Gson builds DiscountBean elements instead of generic maps.
                    result.list = gson.fromJson(getString(jsonObject, "List"),new TypeToken<List<DiscountBean>>() {}.getType());
                }else if (jsonObject.has("Pics")) {
                    result.list = gson.fromJson(getString(jsonObject, "Pics"),new TypeToken<List<DiscountBean>>() {}.getType());
                }

                // Keys at the top level that match field names fill this object, and other keys
                // are skipped. T is therefore set even when the response carries only a list,
                // possibly with every field null.
                result.setT(gson.fromJson(jsonObject.toString(),DiscountBean.class));
            } else {
                // The raw Flag is passed on as type, the list stays empty and setT is never
                // called, so callers must check type before reading either.
                result.type = Flag;
            }

            return result;
        } catch (Exception e) {
            throw AppException.e(e);
        }
    }
}
