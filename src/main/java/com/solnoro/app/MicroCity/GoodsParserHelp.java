/*
 * Turns spec JSON from the server into lists, either flat (value id to name) or nested (spec id to
 * its values), building one entry per key. getKeyValueLists calls getKeyValueList for each inner
 * object.
 */
package com.solnoro.app.MicroCity;

import com.solnoro.app.MicroCity.entity.KeyValue;
import com.solnoro.app.MicroCity.entity.KeyValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格 JSON 对象转成列表：每个键一项，顺序同 JSON 里的顺序。
 */
public class GoodsParserHelp {

	/** {"12":"红色","13":"蓝色"} → [KeyValue("12","红色"), KeyValue("13","蓝色")] */
	public static List<KeyValue> getKeyValueList(JSONObject object) throws JSONException {
		List<KeyValue> list = new ArrayList<KeyValue>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString also turns non-string values into text, so a number 12 becomes "12".
			list.add(new KeyValue(key, object.getString(key)));
		}
		return list;
	}

	/**
	 * 两层对象 {"1":{"12":"红色"},"2":{...}}（规格 id → 规格值 id → 名称）→ 每个规格一项 KeyValues。
	 * 值不是对象（如服务器给的空数组 []）时该规格没有值。
	 */
	public static List<KeyValues> getKeyValueLists(JSONObject object) throws JSONException {
		List<KeyValues> list = new ArrayList<KeyValues>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optJSONObject gives null for any value that is not an object, so the empty-array
			// case falls back to an empty list instead of throwing.
			JSONObject values = object.optJSONObject(key);
			list.add(new KeyValues(key, values == null ? new ArrayList<KeyValue>() : getKeyValueList(values)));
		}
		return list;
	}
}
