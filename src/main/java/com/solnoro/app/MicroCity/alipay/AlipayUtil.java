/*
 * Builds the quoted key="value" order string, a Base64 digest that goes where the signature
 * belongs, and the sign type field for the pay request.
 */
package com.solnoro.app.MicroCity.alipay;

import android.util.Base64;

import com.solnoro.app.MicroCity.net.URLs;

import java.security.MessageDigest;

/**
 * 支付宝订单串：拼订单信息、签名、签名方式。
 * 这里没有商户账号和私钥：PARTNER、SELLER 为空，sign 只给出订单串的摘要，不是真签名；
 * 支付本身由 PayTask 替身回答（默认未付款）。
 */
public class AlipayUtil {
	public static final String PARTNER = "";
	public static final String SELLER = "";
	/** 支付结果异步通知到应用服务器 */
	public static final String NOTIFY_URL = URLs.HOST + "payment&op=alipay_notify";

	/** 订单信息：订单号、商品名、描述、金额（元） */
	public static String getOrderInfo(String orderNo, String subject, String body, String price) {
		// Each value is wrapped in double quotes and the pairs are joined with &. Values go in
		// exactly as given, with no escaping.
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + NOTIFY_URL + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\""
				+ "&it_b_pay=\"30m\"";
	}

	/** 没有私钥，用订单串的 SHA-1 摘要（Base64）占签名的位置 */
	public static String sign(String content) {
		try {
			// Any exception, such as an unknown algorithm or charset, makes the method return an
			// empty string.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
