/*
 * Splits the raw text on semicolons and sorts each part by its prefix. The resultStatus test must
 * come before the result test, because "resultStatus" also starts with "result".
 */
package com.solnoro.app.MicroCity.alipay;

/**
 * 支付结果：把 "resultStatus={9000};memo={…};result={…}" 拆成三项。
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		// A null input leaves all three fields as empty strings.
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			}
		}
	}

	/** key={value} 取大括号里的值 */
	private static String getValue(String part, String key) {
		String prefix = key + "={";
		// Example: "memo={ok}" has the prefix "memo={" of length 6 and the last } at index 8, so
		// the value is "ok". Because lastIndexOf is used, "result={a}b}" gives "a}b".
		int end = part.lastIndexOf("}");
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
