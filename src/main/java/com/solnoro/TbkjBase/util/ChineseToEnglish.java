package com.solnoro.TbkjBase.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音, e.g. "张三" gives "zhangsan", "北京" gives "beijing". Other characters pass through
 * (Latin letters lower-cased), so a caller can group by the first letter.
 */
public class ChineseToEnglish {
	private static Transliterator toPinyin;

	public static synchronized String getPingYin(String src) {
		if (src == null)
			return "";
		if (toPinyin == null)
			toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		return toPinyin.transliterate(src).replaceAll("\\s+", "");
	}
}
