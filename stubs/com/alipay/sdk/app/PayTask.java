// Stand-in for the Alipay SDK's payment call (billing stand-in): pay() answers unpaid, i.e.
// resultStatus={6001} (cancelled), unless a test called PayTask.setPaid(true), then resultStatus={9000}.
// The answer has the shape resultStatus={…};memo={…};result={…}.
// When it pays, it also does what the provider does next: it posts the payment notice (out_trade_no, total_fee,
// trade_status=TRADE_SUCCESS) to the order string's notify_url, the app's server.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static volatile boolean paid;

	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {}

	public String pay(String payInfo) {
		if (paid) {
			notifyServer(payInfo);
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	private static String field(String payInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(payInfo);
		return m.find() ? m.group(1) : "";
	}

	/** The provider's asynchronous notice to the merchant server; a failed notice leaves the order unpaid there. */
	private static void notifyServer(String payInfo) {
		String url = field(payInfo, "notify_url");
		if (url.isEmpty()) return;
		try {
			String body = "out_trade_no=" + URLEncoder.encode(field(payInfo, "out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(field(payInfo, "total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			c.getInputStream().close();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
