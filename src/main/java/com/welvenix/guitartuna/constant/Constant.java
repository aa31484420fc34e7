/*
 * Holds shared constants and process-wide mutable state as static fields. These cover preference
 * key names, flags read and written across screens, request signing values, network timeouts, and
 * server and page addresses. Every screen sees the same flag and address values; YinSiActivity,
 * for one, sets isZx.
 */
package com.welvenix.guitartuna.constant;

/**
 * 常量：存储的键、全局状态、签名密钥和服务器地址。
 * 地址字段不是 final，运行时可以指向别的服务器。
 */
public class Constant {
    //存储的键
    public static final String NETTOKEN = "net_token";
    public static final String QQTOKEN = "qq_token";
    public static final String EXPIRESIN = "expires_in";
    public static final String OPENID = "open_id";
    public static final String LOGINTYPE = "login_type";
    public static final String WXUSERJSON = "wx_user_json";
    public static final String AUTO = "auto";
    public static final String isTune = "is_tune";
    public static final String yq_type = "yq_type";
    public static final String rate_type = "rate_type";
    public static final String PERMISSION_REFUSE = "permission_refuse";
    public static final String FIRSTENTER = "first_enter";

    //全局状态
    public static boolean isMember = false;
    /**
     * Raised by YinSiActivity once the zhuXiao page navigates away; nothing in this class resets
     * it.
     */
    public static boolean isZx = false;
    public static boolean isStop = false;
    public static int jtType = -1;
    public static String AUTOTXT = "";

    //接口签名密钥
    public static final String key = "YOUR_API_SIGN_KEY";
    //微信 AppSecret
    public static final String key_wet = "YOUR_WECHAT_APP_SECRET";

    //超时（秒）
    public static final int CONNECT_TIME = 10;
    public static final int READ_TIME = 10;
    public static final int WRITE_TIME = 10;

    //服务器
    public static String BASE_URL = "http://www.main.example/";
    /**
     * Same host as BASE_URL without the trailing slash; mirrorHost names a second host.
     */
    public static String mainHost = "http://www.main.example";
    public static String mirrorHost = "http://mirror.example";

    //微信
    public static String WXUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String WXUserUrl = "https://api.weixin.qq.com/sns/userinfo";

    public static String unionUrl = "http://www.main.example/plugin.php?id=xinxiu_network:extend&action=send_url";
    //页面
    public static String serviceUrl = "http://www.main.example/yhxy.html";
    public static String yinSiUrl = "http://www.main.example/ysxy.html";
    /**
     * Same address as yinSiUrl, but a separate field, so changing one leaves the other unchanged.
     */
    public static String yinsi = "http://www.main.example/ysxy.html";
    /**
     * YinSiActivity compares this with String.equals against both its intent address and each
     * visited address, so it must match them character for character.
     */
    public static String zhuXiao = "http://www.main.example/zhuxiao.html";
    public static String TYJC = "http://www.main.example/tyjc.html";
    public static String aboutUrl = "http://www.main.example/about.html";
}
