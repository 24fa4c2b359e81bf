/*
 * Holds app-wide constants: the QQ, WeiBo and WeiXin app identifiers and key used for login and
 * sharing, plus the login callback address.
 */
package com.solnoro.app.MicroCity;

/**
 * app 常量存储
 */
public class AppConstant {
    public static final String SCOPE = "";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String WeiBo_APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static String WeiXin_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static String WeiXin_APP_Secret = "YOUR_WEIXIN_APP_SECRET";
    /**新浪登录的回调地址*/
    public static String REDIRECT_URL = "http://www.sina.com";
}
