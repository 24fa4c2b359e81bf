package com.solnoro.TbkjBase.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptyOrNull(String str) {
		return isEmpty(str);
	}

	public static boolean isNullOrEmpty(String str) {
		return isEmpty(str);
	}

	/** null-safe equals: two nulls are equal */
	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** 转int, e.g. a view tag that is an Integer or a String "2"; anything else gives 0 */
	public static int toInt(Object obj) {
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 以友好的方式显示时间 "yyyy-MM-dd HH:mm:ss": 刚刚, n分钟前, n小时前, 昨天, 前天, n天前, else the date.
	 * A text that is not such a time is returned as it is (null gives "").
	 */
	public static String friendly_time(String sdate) {
		if (sdate == null)
			return "";
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(sdate);
		} catch (ParseException e) {
			return sdate;
		}
		long diff = System.currentTimeMillis() - time.getTime();
		if (diff < 60000L)
			return "刚刚";
		if (diff < 3600000L)
			return diff / 60000L + "分钟前";
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		if (time.getTime() >= start)
			return diff / 3600000L + "小时前";
		int days = (int) ((start - time.getTime() - 1) / 86400000L) + 1; // 今天零点前第几天
		if (days == 1)
			return "昨天";
		if (days == 2)
			return "前天";
		if (days <= 10)
			return days + "天前";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
	}
}
