// Stand-in for the Alipay SDK's payment call (billing stand-in): pay() answers unpaid, i.e.
// resultStatus={6001} (cancelled), unless a test called PayTask.setPaid(true), then resultStatus={9000}.
// The answer has the shape resultStatus={…};memo={…};result={…}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {}

	public String pay(String payInfo) {
		if (paid) return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
