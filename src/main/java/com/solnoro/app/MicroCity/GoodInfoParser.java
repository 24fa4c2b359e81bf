/*
 * Maps a goods_info JSON object onto a GoodsInfo, copying scalar fields as strings and building
 * lists for images and specifications. Most keys are read with getString, so any one missing
 * throws JSONException and aborts the whole parse. goods_body, front_image_list and the three spec
 * objects are optional; the spec objects go through GoodsParserHelp, spec_value into a KeyValues
 * list and spec_name and goods_spec into KeyValue lists.
 */
package com.solnoro.app.MicroCity;

import com.solnoro.app.MicroCity.entity.ForontImage;
import com.solnoro.app.MicroCity.entity.GoodsInfo;
import com.solnoro.app.MicroCity.entity.KeyValue;
import com.solnoro.app.MicroCity.entity.KeyValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodInfoParser {

	public static GoodsInfo getGoodInfo(JSONObject jsonObject) throws JSONException {
		GoodsInfo info = new GoodsInfo();
		// getString coerces numbers and booleans to text, so a numeric id such as 12 is stored as
		// "12".
		info.setGoods_name(jsonObject.getString("goods_name"));
		info.setGoods_jingle(jsonObject.getString("goods_jingle"));
		// When goods_body is absent or JSON null, the GoodsInfo keeps whatever default it was
		// built with.
		if (!jsonObject.isNull("goods_body")){
		    info.setGoods_body(jsonObject.getString("goods_body"));
		}
		info.setShare_txt(jsonObject.getString("share_txt"));
		info.setGoods_image(jsonObject.getString("goods_image"));
		info.setGoods_commonid(jsonObject.getString("goods_commonid"));
		info.setGoods_price(jsonObject.getString("goods_price"));
		info.setGoods_marketprice(jsonObject.getString("goods_marketprice"));
		info.setGoods_serial(jsonObject.getString("goods_serial"));
		info.setTransport_id(jsonObject.getString("transport_id"));
		info.setGoods_freight(jsonObject.getString("goods_freight"));
		info.setGoods_vat(jsonObject.getString("goods_vat"));
		info.setAreaid_1(jsonObject.getString("areaid_1"));
		info.setAreaid_2(jsonObject.getString("areaid_2"));
		info.setGoods_stcids(jsonObject.getString("goods_stcids"));
		info.setGoods_id(jsonObject.getString("goods_id"));
		info.setGoods_click(jsonObject.getString("goods_click"));
		info.setGoods_salenum(jsonObject.getString("goods_salenum"));
		info.setGoods_collect(jsonObject.getString("goods_collect"));
		info.setGoods_storage(jsonObject.getString("goods_storage"));
		info.setStore_name(jsonObject.getString("store_name"));
		info.setColor_id(jsonObject.getString("color_id"));
		info.setFront_image(jsonObject.getString("front_image"));
		info.setStore_label(jsonObject.getString("store_label"));
        info.setStore_zy(jsonObject.getString("store_zy"));
        info.setStore_id(jsonObject.getString("store_id"));
        info.setEvaluation_good_star(jsonObject.getString("evaluation_good_star"));
        info.setEvaluation_count(jsonObject.getString("evaluation_count"));
        info.setAttrs(jsonObject.getString("attrs"));
        
        // Each array element must be an object with a goods_image key, or JSONException is thrown;
        // an empty array yields an empty list rather than none.
        if (!jsonObject.isNull("front_image_list")){
            JSONArray array= jsonObject.getJSONArray("front_image_list");
            List<ForontImage> imagelist = new ArrayList<ForontImage>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject jsonObjects = array.getJSONObject(i);
                ForontImage image = new ForontImage();
                image.setGoods_image(jsonObjects.getString("goods_image"));
                imagelist.add(image);
            }
            info.setFront_image_list(imagelist);
        }
          
		// spec_value is skipped when absent, null or an empty string; otherwise it must be a JSON
		// object, and any other value makes getJSONObject throw.
		if (jsonObject.isNull("spec_value")|| jsonObject.getString("spec_value").equals("")) {	
		}else {
			JSONObject spec_value = jsonObject.getJSONObject("spec_value");
			List<KeyValues> valuelist = GoodsParserHelp.getKeyValueLists(spec_value);
			info.setSpecValueList(valuelist);
		}
		
		// Same rule as spec_value, but the entries become a flat KeyValue list.
		if (jsonObject.isNull("spec_name") || jsonObject.getString("spec_name").equals("")) {	
			
		} else {
			JSONObject spec_name = jsonObject.getJSONObject("spec_name");
			List<KeyValue> namelist = GoodsParserHelp.getKeyValueList(spec_name);
			info.setSpecNameList(namelist);
		}
        
		// goods_spec follows the same rule and is stored as the goods name list.
		if (jsonObject.isNull("goods_spec") || jsonObject.getString("goods_spec").equals("")) {
        	
		} else {
			JSONObject goods_spec = jsonObject.getJSONObject("goods_spec");
			List<KeyValue> goodslist = GoodsParserHelp.getKeyValueList(goods_spec);
			info.setGoodsNameList(goodslist);

		}
		return info;
	}
}
