/*
 * Keeps HTTP cookies in an in-memory ConcurrentHashMap that is mirrored into a private
 * SharedPreferences file, where each value is the cookie serialized with Java serialization and
 * then Base64-encoded. The constructor rebuilds the map from every stored entry and then drops the
 * expired ones. addCookie, clearExpired and clear change the map and the file together under the
 * same key, so the two stay in step. A cookie that fails to encode is kept in neither place, and a
 * stored entry that fails to decode is skipped on load.
 */
package com.solnoro.app.MicroCity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 保存在 SharedPreferences 里的 CookieStore：每个 cookie 序列化后按 名称|域|路径 存一条，
 * 新建的实例读出已保存的 cookie，所以登录会话在请求之间和重启之后都还在。
 */
public class PersistentCookieStore implements CookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";

	private final SharedPreferences prefs;
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// String.valueOf turns any stored value into text. Corrupt Base64 or a failed
			// deserialization makes decode return null, so that entry is left out of the map but
			// still stays in the file.
			Cookie cookie = decode(String.valueOf(entry.getValue()));
			if (cookie != null) {
				cookies.put(entry.getKey(), cookie);
			}
		}
		// Cookies that had already expired on disk are removed from both the map and the file, so
		// a new store starts without them.
		clearExpired(new Date());
	}

	/** 取一个读写同一份保存数据的 store */
	public static PersistentCookieStore getPersistentCookieStore(Context context) {
		return new PersistentCookieStore(context);
	}

	@Override
	public void addCookie(Cookie cookie) {
		// Example: name sid, domain a.com and path / give the key "sid|a.com|/". A later cookie
		// with the same three parts replaces the earlier one in both the map and the file.
		String key = cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
		// An already expired cookie acts as a delete for its key instead of being stored.
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).commit();
		} else {
			String text = encode(cookie);
			if (text == null) {
				return;
			}
			cookies.put(key, cookie);
			prefs.edit().putString(key, text).commit();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		// ConcurrentHashMap iterators allow removal during the loop. Every removal goes into one
		// editor, which is committed only if something was removed.
		for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
			if (entry.getValue().isExpired(date)) {
				cookies.remove(entry.getKey());
				editor.remove(entry.getKey());
				cleared = true;
			}
		}
		if (cleared) {
			editor.commit();
		}
		return cleared;
	}

	@Override
	public void clear() {
		cookies.clear();
		// The editor's clear() removes every key in this preferences file, not only the ones this
		// store wrote.
		prefs.edit().clear().commit();
	}

	private static String encode(Cookie cookie) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(cookie);
			out.close();
			// NO_WRAP keeps the text on one line, and decode reads it back with the same flag.
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			// 不可序列化的 cookie 不保存
			return null;
		}
	}

	private static Cookie decode(String text) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			return (Cookie) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
