/*
 * Turns a goods-detail JSON response into a GoodsEntity. getGoodsInfo copies Flag and Msg, and
 * only when Flag equals 1 reads datas, handing goods_info to GoodInfoParser and spec_image and
 * spec_list to GoodsParserHelp.getKeyValueList.
 */
package com.solnoro.app.MicroCity;

import com.solnoro.app.MicroCity.entity.GoodsEntity;
import com.solnoro.app.MicroCity.entity.GoodsInfo;
import com.solnoro.app.MicroCity.entity.KeyValue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParser {

	public static String getString(JSONObject jsonObject, String key) throws JSONException {
		// An absent key or the literal text "null" both give Java null; for example {"Msg":"null"}
		// yields null while {"Msg":"ok"} yields "ok".
		return (jsonObject.has(key) && !jsonObject.getString(key).equals("null")) ? jsonObject.getString(key) : null;
	}

	/**
	 * 商品信息
	 * 
	 * @param post
	 * @return
	 * @throws JSONException
	 */
	public static GoodsEntity getGoodsInfo(String post) throws JSONException {
		JSONObject jsonObject = new JSONObject(post);
		GoodsEntity mGoodsEntity = new GoodsEntity();
		mGoodsEntity.setFlag(jsonObject.getString("Flag"));
		// A non-numeric Flag throws NumberFormatException, which is not a JSONException and
		// reaches the caller unchanged.
		int code = Integer.parseInt(mGoodsEntity.getFlag());
		if (jsonObject.has("Msg"))
			mGoodsEntity.setMsg(getString(jsonObject, "Msg"));
		// For any other code the entity carries only Flag and Msg.
		if (code == 1) {
			JSONObject object = jsonObject.getJSONObject("datas");
			mGoodsEntity.setDistance(object.getString("distance"));
			JSONObject goods_info = object.getJSONObject("goods_info");
			GoodsInfo mGoodsInfo = GoodInfoParser.getGoodInfo(goods_info);
			mGoodsEntity.setGoods_info(mGoodsInfo);

			// Required: a missing or non-object spec_image throws JSONException and stops the
			// parse.
			JSONObject spec_image = object.getJSONObject("spec_image");
			List<KeyValue> specimagelist = GoodsParserHelp.getKeyValueList(spec_image);
			mGoodsEntity.setSpec_image(specimagelist);

			// isNull also treats a missing key as null, so spec_list is left unset when absent.
			if (object.isNull("spec_list")) {
			} else {
				JSONObject spec_list = object.getJSONObject("spec_list");
				List<KeyValue> speclist = GoodsParserHelp.getKeyValueList(spec_list);
				mGoodsEntity.setSpec_list(speclist);
			}

		}
		return mGoodsEntity;
	}
}
