/*
 * Holds the app's base URLs and fixed page addresses: host roots for its backend services, plus
 * web pages for agreements, profile, messages, withdrawal and other screens. All are compile-time
 * constants. CommonService relies on this to embed URL_HOST_1 in its annotations, and
 * RetrofitManager uses URL_HOST as the Retrofit base URL.
 */
package com.zaltavia.frame.api.config;

public class API {

    public static final String URL_HOST_GAME = "https://game.api.gamehost.example";
    /**
     * Unlike the other hosts, this one ends with a slash, so paths joined to it should not start
     * with one.
     */
    public static final String URL_HOST_IMG = "http://jmupload.userhost.example/";
    public static final String URL_HOST = "https://food.api.foodhost.example"; //food
    public static final String URL_NEWS_HOST = "https://news.api.foodhost.example";   //news
    public static final String URL_HOST_1 = "https://user.api.userhost.example"; //user
    public static final String URL_VIDEO_HOST = "https://video.gamehost.example";
    public static final String URL_FINE_FOOD = "https://video.gamehost.example";
    public static final String URL_YOUWAN_HOST = "https://yuwanapi.xinliangxiang.com"; //悠玩
    /**
     * Built by constant concatenation, so it stays a compile-time constant and follows any change
     * to URL_HOST.
     */
    public static final String URL_TERMS_FOR_USAGE = URL_HOST + "/termsOfUse";
    public static final String URL_REGISTRATION_PROTOCOL = URL_HOST + "/protocolRegistration";

    public static final String WEB_URL = "http://user.userhost.example";
    public static final String URL_MXLEMON_HOST = "https://www.parkhost.example";

    //隐私协议
    public static final String USERAGREEMENT_URL = "http://user.userhost.example/userAgreement";
    public static final String PRIVACYPOLICY_URL = "http://user.userhost.example/privacyPolicy";

    public static final String MY1_URL = "http://user.userhost.example/my1";
    public static final String MY2_URL = "http://user.userhost.example/my2";

    public static final String MSG1_URL = "http://user.userhost.example/msg1";
    public static final String MSG2_URL = "http://user.userhost.example/msg2";
    /**
     * Has the same value as WEB_URL but is a separate constant, so changing one does not change
     * the other.
     */
    public static final String INVITATION_URL = "http://user.userhost.example";

    public static final String ABOUT_US_URL = "http://user.userhost.example/au"; //关于我们
    public static final String WITHDRAW_URL = "http://user.userhost.example/withdraw"; //提现 消息
    public static final String WITHDRAW2_URL = "http://user.userhost.example/withdraw2"; //提现 消息

    public static final String ARTICLE_URL = "http://user.userhost.example/article"; //文章 消息
    public static final String CIRCLE_URL = "http://user.userhost.example/circle"; //圈子 消息
    public static final String CARD_URL = "http://user.userhost.example/ci"; //卡片抽奖页面 消息
    public static final String DEBRIS_URL = "http://user.userhost.example/gp"; //碎片抽奖，消息

}
