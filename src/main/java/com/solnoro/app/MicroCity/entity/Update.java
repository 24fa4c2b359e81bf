/*
 * Parses an upgrade-check JSON reply into an Update that holds a version code, version name,
 * download address and change log. parse trims the text and drops one leading character if it
 * isn't '{'. It fills an Update from the nested android object only when erro equals "0", and
 * otherwise returns null. Every parsing failure, including a missing key, is rethrown as an
 * AppException.
 */
package com.solnoro.app.MicroCity.entity;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 应用升级实体类
 */
public class Update implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final String NODE_ROOT = "oschina";
	public static final String UTF8 = "UTF-8";

	private int versionCode;// 版本id
	private String versionName;// 版本名
	private String downloadUrl;// 下载地址
	private String updateLog;// 更新日志
	
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public static Update parse(String JSONString) throws IOException, AppException{
		Update update = null;
		try{
			//首字符不是'{'时去掉首字符
			String trimmed = JSONString.toString().trim();
			// Only one character is removed, so "x{...}" parses but text with two leading
			// characters still fails. An empty or all-blank input throws at charAt(0) and is
			// wrapped below.
			if (trimmed.toString().charAt(0) != '{') {
				trimmed = trimmed.substring(1, trimmed.length());
			}
			JSONTokener jsonParser = new JSONTokener(trimmed);
			JSONObject root = (JSONObject) jsonParser.nextValue();
			if (StringUtils.isEquals(root.getString("erro"), "0")) {
				update = new Update();
				JSONObject android = (JSONObject) root.get("android");
				update.setDownloadUrl(android.getString("downloadUrl"));
				update.setUpdateLog(android.getString("updateLog"));
				update.setVersionCode(android.getInt("versionCode"));
				update.setVersionName(android.getString("versionName"));
			}
			return update;
		}catch(Exception e){
			throw AppException.e(e);
		}
	}
}
