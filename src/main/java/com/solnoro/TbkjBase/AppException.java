/*
 * Turns any failure from a request or a parse into one AppException that carries a type code, plus
 * an HTTP status code for non-200 replies, so callers can throw a single type and later show one
 * fixed message per type. e() sorts an exception by testing instanceof in a fixed order and stores
 * code 0. http() is the only factory that stores a status code. makeToast switches on the type to
 * pick its text, and toString joins the type, the code and the cause's own text.
 */
package com.solnoro.TbkjBase;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 应用异常: wraps any failure of a request or a parse with a type code, so the UI can tell the
 * user what went wrong (makeToast).
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int TYPE_NETWORK = 1; // 无网络/连不上服务器
	public static final int TYPE_SOCKET = 2;
	public static final int TYPE_HTTP_CODE = 3; // 非200的状态码, code 为状态码
	public static final int TYPE_IO = 4;
	public static final int TYPE_JSON = 5;
	public static final int TYPE_RUN = 6;

	private final int type;
	private final int code;

	private AppException(int type, int code, Exception cause) {
		super(cause);
		this.type = type;
		this.code = code;
	}

	public int getType() {
		return type;
	}

	/** 服务器回了非200的状态码 */
	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	/** 按异常的种类分类; 已是 AppException 的原样返回 */
	public static AppException e(Exception e) {
		// An AppException passed in again is returned as it is, so wrapping twice never nests a
		// second layer.
		if (e instanceof AppException)
			return (AppException) e;
		// Order matters: ConnectException is a SocketException, and both it and
		// UnknownHostException are IOExceptions, so these checks must run before the IOException
		// test or all of them would end up as TYPE_IO.
		if (e instanceof ConnectException || e instanceof UnknownHostException)
			return new AppException(TYPE_NETWORK, 0, e);
		if (e instanceof SocketException)
			return new AppException(TYPE_SOCKET, 0, e);
		if (e instanceof IOException)
			return new AppException(TYPE_IO, 0, e);
		if (e instanceof JSONException || e instanceof com.google.gson.JsonParseException)
			return new AppException(TYPE_JSON, 0, e);
		// Anything else becomes TYPE_RUN; a null argument lands here too, because instanceof is
		// false for null.
		return new AppException(TYPE_RUN, 0, e);
	}

	/** 以Toast提示错误 */
	public void makeToast(Context ctx) {
		String msg;
		switch (type) {
		case TYPE_NETWORK:
			msg = "网络连接失败，请检查网络设置";
			break;
		case TYPE_SOCKET:
			msg = "网络异常，读取数据超时";
			break;
		case TYPE_HTTP_CODE:
			msg = "网络异常，错误码：" + code;
			break;
		case TYPE_IO:
			msg = "网络异常，请稍后重试";
			break;
		case TYPE_JSON:
			msg = "数据解析异常";
			break;
		// Covers TYPE_RUN and any other type value.
		default:
			msg = "应用程序运行时异常";
		}
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String toString() {
		return "AppException [type=" + type + ", code=" + code + "] "
				+ (getCause() != null ? getCause().toString() : "");
	}
}
