/*
 * Encodes a bitmap as single-line Base64 JPEG text, and sends a parameter map as a UTF-8 form
 * post, adding the saved Hash when the caller gave none.
 */
package com.solnoro.app.MicroCity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.net.ApiClient;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片转 Base64 文字，以及把带图片的表单提交到服务器。
 */
public class Base64Util {

	/** 把图片压成 JPEG 后转成 Base64 文字（不换行） */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting; the whole compressed image is held in memory
		// before encoding.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 以表单 POST 提交 params 到 url，返回服务器的原始回复。值取 toString()，没有 Hash 时补上已保存的 Hash。
	 */
	public static Object getValues(Map<String, Object> params, String url, Context context) throws AppException {
		Map<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// A null value becomes an empty string and any other value its toString(); for
			// example, Integer 5 becomes "5".
			form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
		}
		if (!form.containsKey("Hash")) {
			form.put("Hash", PreferenceHelper.GetHash(context));
		}
		return ApiClient._post(url, form, "UTF-8");
	}
}
