/*
 * Collects the route path strings used to open activities and fragments by path across the app's
 * modules, in the ARouter form "/group/name", where the first segment is the route group. Each
 * value has to equal the path registered for its target class, or navigation to it finds no route.
 * All fields are compile-time String constants, so code that reads them gets the literal copied in
 * when compiled and must be rebuilt after a value changes.
 */
package com.zaltavia.frame.api.config;

/**
 * The class holds only static constants and no instance state. Fields are grouped by feature under
 * section comments, but a route's group comes from its string, not from where it sits in this
 * class.
 */
public class ARouterConstant {
    //arouter  跳转


    //启动 页面
    public static final String ZALTAVIA_SPLASH = "/zaltavia/SplashActivity";
    //半透明 页面
    public static final String ZALTAVIA_LUCENCY = "/zaltavia/LucencyActivity";
    //首页 主页
    public static final String ZALTAVIA_MAIN = "/zaltavia/MainActivity";


    //视频详情 fragment
    public static final String FRAGMENT_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsFragment";
    //视频详情 activity
    public static final String ACTIVITY_VIDEODETAILS = "/moduleCoreVideo/VideoDetailsActivity";
    //视频列表 activity
    public static final String ACTIVITY_VIDEOMAINLISTACTIVITY = "/moduleCoreVideo/VideoMainListActivity";


    //Findyr fragment
    public static final String FRAGMENT_FINDYR_MAIN = "/moduleCoreFindyr/FindyrFragment";
    //Findyr activity
    public static final String ACTIVITY_FINDYR_MAIN = "/moduleCoreFindyr/FindyrMainActivity";


    //热搜 fragment
    public static final String FRAGMENT_JOKE_MAIN = "/moduleCoreJOKE/HomeFragment";
    //热搜 activity
    public static final String ACTIVITY_JOKE_MAIN = "/moduleCoreJOKE/MainActivity";

    //热点 fragment
    public static final String FRAGMENT_BELLS_MAIN = "/moduleCoreBells/HomeFragment";
    //热点 activity
    public static final String ACTIVITY_BELLS_MAIN = "/moduleCoreBells/MainActivity";


    //登录
    public static final String LOGIN_MAIN = "/moduleLogin/main";
    /**
     * Differs from LOGIN_MAIN only by the trailing digit. Routes are matched on the whole path, so
     * each needs its own registered target in the moduleLogin group.
     */
    public static final String LOGIN_MAIN1 = "/moduleLogin/main1";

    //壁纸 fragment
    public static final String FRAGMENT_WALLPAPERFRAGMENT = "/moduleWallpaper/WallpaperFragment";


    //分类
    //分类 Avtivity
    public static final String ACTIVITY_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyActivity";
    /**
     * Shares the moduleCaipu group with the activity above. The Activity and Fragment suffixes are
     * what keep the two paths distinct.
     */
    public static final String FRAGMENT_CAIPU_CLASSIFY = "/moduleCaipu/ClassifyFragment";

    //分类 菜谱主页
    public static final String ACTIVITY_CAIPU_HOME = "/moduleCaipu/HomeActivity";
    /**
     * The name HomeFragment also appears under moduleCoreJOKE and moduleCoreBells. The paths stay
     * unique only because their group segments differ, and matching is on the exact string, so
     * moduleCoreJOKE must keep its capitals.
     */
    public static final String FRAGMENT_CAIPU_HOME = "/moduleCaipu/HomeFragment";
    //菜谱
    public static final String ACTIVITY_CAIPU_MENUDETAILS = "/moduleCaipu/MenuDetailsActivity";

    //搜索
    public static final String ACTIVITY_CAIPU_SEARCH = "/moduleHome/SearchActivity";


    //新闻资讯 Fragment
    public static final String FRAGMENT_NEWSHOMEFRAGMENT = "/moduleNews/NewsHomeFragment";
    //新闻资讯 Avtivity
    public static final String ACTIVITY_NEWSMAINACTIVITY = "/moduleNews/NewsMainActivity";


    //====================== 游戏 start =======================
    //赚生命
    //赚生命fragment
    public static final String FRAGMENT_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthFragment";

    //赚生命acitivity
    public static final String ACTIVITY_EARN_HEALTH = "/moduleGameEarnHealth/EarnHealthMainActivity";

    //刮刮乐
    //刮刮乐 fragment
    public static final String FRAGMENT_GGL = "/moduleGameGgl/GglFragment";
    //刮刮乐 activity
    public static final String ACTIVITY_GGL = "/moduleGameGgl/GGLMainActivity";


    //转盘 fragment
    public static final String FRAGMENT_TURNTABLE = "/moduleGameTurntable/TurntableFragment";
    //转盘 activity
    public static final String ACTIVITY_TURNTABLE = "/moduleGameTurntable/TurntableMainActivity";

    //猜成语
    //猜成语 fragment
    public static final String FRAGMENT_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomFragment";
    //猜成语 activity
    public static final String ACTIVITY_GUESSIDIOM = "/moduleGameGuessIdiom/GuessIdiomMainActivity";
    //猜成语 成语解析
    public static final String ACTIVITY_IDIOM_INTERPRETATION = "/moduleGameGuessIdiom/idiomInterpretationActivity";

    //任务
    //任务 fragment
    public static final String FRAGMENT_GAME_TASK = "/moduleGameTask/TaskFragment";
    //任务 activity
    public static final String ACTIVITY_GAME_TASK = "/moduleGameTask/TaskActivity";
    //重力感应 游戏
    public static final String ACTIVITY_GAME_TASK_LB = "/moduleGameTask/LbGameActivity";

    //任务 WebView
    public static final String ACTIVITY_GAME_TASK_ZB = "/moduleGameTask/ZbWebViewActivity";

    //集合card
    public static final String ACTIVITY_CARD = "/gameCard/CardActivity";

    //集合 碎片
    public static final String ACTIVITY_DEBRIS = "/gameDebris/DebrisActivity";

    //====================== 游戏 end =======================


    //====================== 任务 start =======================
    //任务中心1  Fragment
    public static final String FRAGMENT_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterFragment";
    //任务中心2  Fragment
    public static final String FRAGMENT_TASK_CENTER2 = "/moduleGameTaskCenter/TaskCenterFragment2";

    //任务中心1  Activity
    public static final String ACTIVITY_TASK_CENTER = "/moduleGameTaskCenter/TaskCenterActivity";

    //====================== 任务  end =======================


    //====================== 我的 start =======================
    //退出登陆 Activity
    public static final String ACTIVITY_LOGOUT = "/moduleMine/LogoutActivity";
    /**
     * MineFragment and its numbered variants all sit in the moduleMine group. Each is a separate
     * route, so removing one target affects only navigation to that path.
     */
    public static final String FRAGMENT_MINEFRAGMENT = "/moduleMine/MineFragment";
    /**
     * Only the digit sets this apart from MineFragment, which is enough because routes are keyed
     * by the full path.
     */
    public static final String FRAGMENT_MINEFRAGMENT2 = "/moduleMine/MineFragment2";
    /**
     * The numbering here is not in order: 6 comes before 5, and there is no 3 or 4. A variant's
     * number says nothing about its position, so refer to each by its own constant.
     */
    public static final String FRAGMENT_MINEFRAGMENT6 = "/moduleMine/MineFragment6";
    public static final String FRAGMENT_MINEFRAGMENT5 = "/moduleMine/MineFragment5";
    public static final String FRAGMENT_MINEFRAGMENT7 = "/moduleMine/MineFragment7";

    //我的收藏 Avtivity
    public static final String ACTIVITY_COLLECT = "/moduleMine/CollectActivity";
    //创建菜谱 Avtivity
    public static final String ACTIVITY_CREATEMENU = "/moduleMine/CreateMenuActivity";
    //WebView Avtivity
    public static final String ACTIVITY_WEBVIEW = "/moduleMine/WebViewActivity";


    //反馈意见 Activity
    public static final String ACTIVITY_SUGGESTION = "/moduleMine/SuggestionActivity";

    //兑换收益 Avtivity
    public static final String ACTIVITY_EXCHANGECOIN = "/moduleMine/ExchangeCoinActivity";


    //明细  Avtivity
    public static final String ACTIVITY_INCOMINGDETAIL = "/moduleMine/IncomingDetailActivity";


    //我的文章
    public static final String FRAGMENT_WEBARTICLE = "/moduleInvitation/WebArticleFragment";

    //我发布的圈子
    public static final String FRAGMENT_WEBCIRCLE = "/moduleInvitation/WebCircleFragment";

    //角色成就
    public static final String FRAGMENT_WEBMINE1 = "/moduleInvitation/WebMine1Fragment";

    //阅读
    public static final String FRAGMENT_WEBMINE2 = "/moduleInvitation/WebMine2Fragment";


    //====================== 我的 end =======================

    //====================== 收益  start =======================
    //邀请 Avtivity
    public static final String ACTIVITY_INVITATION = "/moduleInvitation/InvitationActivity";

    //提现 Avtivity
    public static final String ACTIVITY_WITHDRAW = "/moduleWithdraw/WithdrawActivity";

    //提现 重新登录 Avtivity
    public static final String ACTIVITY_RESTARTLOGIN = "/moduleWithdraw/RestartLoginActivity";

    //我的消息fragment
    public static final String FRAGMENT_WEBMESSAGE1 = "/moduleInvitation/WebMessage1Fragment";
    /**
     * Listed under the earnings section, yet its group is moduleInvitation, the same as
     * WebArticleFragment and InvitationActivity, because the group is read from the path string.
     */
    public static final String FRAGMENT_WEBMESSAGE2 = "/moduleInvitation/WebMessage2Fragment";

    //====================== 收益  end =======================


    //------------------------------------------|
    //                 公共模块
    //------------------------------------------|

    //公共的 webview
    public static final String COMMON_BASEWEBACTIVITY = "/common/BaseWebActivity";
}
