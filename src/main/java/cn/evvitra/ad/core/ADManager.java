/*
 * Central singleton of the ad SDK. getInstance lazily creates the single ADManager, and init fills
 * app and device data, registers an install receiver and starts the OAID and X5 setups. The
 * chained set* methods that start third-party SDKs use the Application context that init stored,
 * so init must run before them. getGameInfoList fetches the game list on an OkHttp background
 * thread, caches each game's id and click URL in evvitraGameBaseInfos, and hands callers copies
 * with the URL blanked; hasGame and startH5Game later look ids up in that cache to open the game
 * page. Every access to the cache is synchronized on the list itself.
 */
package cn.evvitra.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.evvitra.ad.game.EvvitraFragment;
import cn.evvitra.ad.game.EvvitraGameActivity;
import cn.evvitra.ad.game.EvvitraJsActivity;
import cn.evvitra.ad.game.inter.EvvitraClickCallback;
import cn.evvitra.ad.game.inter.EvvitraGameInfosCallback;
import cn.evvitra.ad.game.inter.EvvitraGamePlayTimeCallback;
import cn.evvitra.ad.game.javabean.GameListJavaBean;
import cn.evvitra.ad.game.javabean.EvvitraGameTempInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import cn.evvitra.ad.news.EvvitraWebFragment;
import com.zaltavia.frame.api.http.ServerSetting;
import cn.evvitra.ad.utils.LogUtil;
import cn.evvitra.ad.utils.SdkAvailabilityChecker;

import com.welnonia.angel.SdkAgent;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meishu.sdk.core.AdSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.tz.sdk.core.engine.ADEngine;
import com.tz.sdk.core.engine.ADEngineConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import evvitra.cn.oa.core.EvvitraOaManager;
import evvitra.cn.oa.inter.EvvitraOaListener;

/**
 * 类的作用：ad获取管理类
 */
public class ADManager {
    /**
     * Application context stored by init and null until then; setException, setKeyUnit,
     * setTcAppId, setTtId and setTzAd all pass it on.
     */
    private Application context;
    //应用信息
    private AppInfo appInfo;
    //设备信息
    private DeviceInfo deviceInfo;
    //sdk调试模式：true 开启调试
    private static boolean sdkDebug;
    //单例
    private static ADManager manager;
    //点击监听的view
    private View clickView;
    //广告给与点击监听
    private EvvitraClickCallback evvitraClickCallback;
    //当前的mediaID
    private String mediaID;
    //游戏列表信息
    private List<EvvitraGameTempInfo> evvitraGameBaseInfos = new ArrayList<>();
    //游戏查询之后的url地址
    private String queryGameUrl;
    //是否是测试失败
    private boolean isTestLoadFailed = false;
    //是否使用xWebview跳转web
    private boolean isXWebview = true;
    //sdk 存在的渠道
    private String sdkExistString = "";
    //是否使用新接口
    private boolean isNewService = false;
    //游戏中心的时长回调
    private EvvitraGamePlayTimeCallback evvitraGamePlayTimeCallback;

    private ADManager() {
    }


    /**
     * 获取应用信息
     *
     * @return AppInfo
     */
    public static AppInfo getAppInfo() {
        return ADManager.getInstance().appInfo;
    }

    /**
     * 获取设备信息
     *
     * @return DeviceInfo
     */
    public static DeviceInfo getDeviceInfo() {
        return ADManager.getInstance().deviceInfo;
    }

    /**
     * 调试模式
     *
     * @return true：调试
     */
    public static boolean isSDKDebug() {
        return ADManager.getInstance().sdkDebug;
    }

    public static boolean isNewService() {
        return ADManager.getInstance().isNewService;
    }

    /**
     * 获取单例
     *
     * @return ADManager
     */
    public static synchronized ADManager getInstance() {
        // Because the method is synchronized on the class, concurrent first calls still create
        // only one instance.
        if (ADManager.manager == null) {
            ADManager.manager = new ADManager();
        }
        return ADManager.manager;
    }

    /**
     * 获取点击监听的view
     *
     * @return View
     */
    public View getClickView() {
        return clickView;
    }

    /**
     * 获取游戏列表
     */
    public void getGameInfoList(final EvvitraGameInfosCallback evvitraGameInfosCallback) {
        // A new client is built per call with the shared ServerSetting interceptor. The current
        // mediaID is concatenated into the query, so a null mediaID is sent as the text null.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();
        Request.Builder builder = new Request.Builder();
        builder.url("https://api.gamecenter.example/list?vmedia=" + mediaID);
        builder.get();
        Request request = builder.build();
        // enqueue returns at once, and both callback methods run on an OkHttp worker thread, so
        // the caller's EvvitraGameInfosCallback must not touch views directly.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure goes straight to the caller with the IOException, and the
                // cache is left as it was.
                evvitraGameInfosCallback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                GameListJavaBean gameListJavaBean = LogUtil.parseGameList(str);
                List<GameListJavaBean.ListBean.OthersBean> others_bean_list = new ArrayList<>();
                // When the parsed list is missing, the cache is left unchanged and the caller gets
                // an empty list. Otherwise the cache is cleared first, so it holds only this
                // response's games.
                if (gameListJavaBean.getList() != null) {
                    synchronized (evvitraGameBaseInfos) {
                        evvitraGameBaseInfos.clear();
                    }
                    // Top entries are processed before others, and the returned list and the cache
                    // both keep that order. For example, 2 top and 3 other games give 5 cached
                    // entries and 5 returned beans.
                    List<GameListJavaBean.ListBean.OthersBean> top = gameListJavaBean.getList().getTop();
                    List<GameListJavaBean.ListBean.OthersBean> others = gameListJavaBean.getList().getOthers();
                    GameListJavaBean.ListBean.OthersBean othersBean = null;
                    if (top != null) {
                        for (int i = 0; i < top.size(); i++) {
                            othersBean = top.get(i);
                            // Null entries are kept out of the cache but still added to the
                            // returned list, so its size matches the server's lists.
                            if (othersBean != null) {
                                EvvitraGameTempInfo evvitraGameTempInfo = new EvvitraGameTempInfo();
                                evvitraGameTempInfo.setClk_url(othersBean.getClk_url());
                                evvitraGameTempInfo.setId(othersBean.getId());
                                synchronized (evvitraGameBaseInfos) {
                                    evvitraGameBaseInfos.add(evvitraGameTempInfo);
                                }
                                // The click URL is moved into the cache and blanked on the bean
                                // handed out, so a caller can open a game only through startH5Game
                                // with its id.
                                othersBean.setClk_url("");
                            }
                            others_bean_list.add(othersBean);
                        }
                    }
                    if (others != null) {
                        for (int i = 0; i < others.size(); i++) {
                            othersBean = others.get(i);
                            if (othersBean != null) {
                                EvvitraGameTempInfo evvitraGameTempInfo = new EvvitraGameTempInfo();
                                evvitraGameTempInfo.setClk_url(othersBean.getClk_url());
                                evvitraGameTempInfo.setId(othersBean.getId());
                                synchronized (evvitraGameBaseInfos) {
                                    evvitraGameBaseInfos.add(evvitraGameTempInfo);
                                }
                                othersBean.setClk_url("");
                            }
                            others_bean_list.add(othersBean);
                        }
                    }
                }
                // Called once per response, with an empty list when nothing was parsed.
                evvitraGameInfosCallback.gameInfoList(others_bean_list);
            }
        });
    }

    /**
     * 获取js广告
     */
    public void getJsAD(Activity activity) {
        // A null activity is logged and ignored instead of starting EvvitraJsActivity.
        if (activity == null) {
            Log.e("ADManager", "activity is null");
            return;
        }
        Intent intent = new Intent(activity, EvvitraJsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 获取mediaID
     */
    public String getMediaID() {
        return mediaID;
    }

    public String getSdkExistString() {
        return sdkExistString;
    }


    /**
     * 获取view点击监听
     *
     * @return EvvitraClickCallback
     */
    public EvvitraClickCallback getEvvitraClickCallback() {
        return evvitraClickCallback;
    }

    /**
     * 获取fragment容器
     *
     * @return EvvitraFragment 实例
     */
    public EvvitraFragment getEvvitraFragment() {
        // The fragment is requested for the mediaID current at call time, so call setMediaID
        // first.
        return EvvitraFragment.createInstance(mediaID);
    }

    /**
     * 获取游戏中心的时间回调
     */
    public EvvitraGamePlayTimeCallback getEvvitraGamePlayTimeCallback() {
        return evvitraGamePlayTimeCallback;
    }



    /**
     * 获取webview广告
     *
     * @return EvvitraWebFragment 实例
     */
    public EvvitraWebFragment getEvvitraWebFragment(String url) {
        EvvitraWebFragment evvitraWebFragment = EvvitraWebFragment.getInstance();
        evvitraWebFragment.setUrl(url);
        return evvitraWebFragment;
    }

    /**
     * 判断gameid是否存在，存在就记录游戏地址
     */
    public boolean hasGame(String gameId) {
        // A null or empty id returns false without touching queryGameUrl.
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        boolean result = false;
        synchronized (evvitraGameBaseInfos) {
            // Linear scan under the list lock in which the first matching id wins. With duplicate
            // ids, the earliest entry's URL (top list first) is written to queryGameUrl, a side
            // effect that startH5Game relies on.
            for (int i = 0; i < evvitraGameBaseInfos.size(); i++) {
                EvvitraGameTempInfo evvitraGameTempInfo = evvitraGameBaseInfos.get(i);
                if (evvitraGameTempInfo != null) {
                    if (gameId.equals(evvitraGameTempInfo.getId())) {
                        queryGameUrl = evvitraGameTempInfo.getClk_url();
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 初始化 sdk
     *
     * @param context 上下文
     * @param appid   appid
     */
    public ADManager init(Application context, String appid) {
        // Order matters here. context and sdkDebug are set before AppInfo and DeviceInfo are
        // built, and deviceInfo must exist before the OAID listener below can write into it.
        this.context = context;
        // The host app's debuggable flag becomes the default debug mode. A later setDubug
        // overrides it, while a setDubug made before init is overwritten here.
        sdkDebug = LogUtil.isDebuggable(context);
        ADManager.getInstance().appInfo = AppInfo.newInstance(context, appid);
        ADManager.getInstance().deviceInfo = DeviceInfo.create(context);
        sdkExistString = SdkAvailabilityChecker.getAvailableSdkCodes(context);
        // PackageAddedReceiver gets package-install broadcasts. The "package" data scheme is
        // required because those broadcasts carry a package: URI, and a filter without a data
        // scheme would not match them.
        PackageAddedReceiver packageAddedReceiver = new PackageAddedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        //注册BroadcastReceiver
        context.registerReceiver(packageAddedReceiver, filter);

        //OAID  start
        try {
            // The OAID arrives asynchronously. deviceInfo keeps the empty OAID set by
            // DeviceInfo.create until onSupport reports support with a non-empty id; errors are
            // only logged.
            EvvitraOaManager.getInstance().init(context, new EvvitraOaListener() {
                @Override
                public void onSupport(boolean supported, String oaid) {
                    Log.e("ADManager", "OnSupport:b=" + supported);
                    if (supported) {
                        if (!TextUtils.isEmpty(oaid)) {
                            Log.e("ADManager", "idSupplier.getOAID()=" + oaid);
                            ADManager.getInstance().deviceInfo.setOaid(oaid);
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    Log.e("ADManager", "idSupplier.getOAID() onError=" + message);
                }
            });
        } catch (RuntimeException exception) {
            // RuntimeExceptions and any other Throwable, Errors included, are logged so that init
            // continues to the X5 setup.
            Log.e("ADManager", "oaid init Exception：" + exception.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }
        //OAID  end

        //x5内核 start
        try {
            QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.e("ADManager", " onCoreInitFinished");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.e("ADManager", " onViewInitFinished is " + b);
                }
            };
            // Starts X5 web core setup. Its callbacks only log, so nothing here waits for it to
            // finish.
            QbSdk.initX5Environment(context, preInitCallback);
        } catch (RuntimeException exception) {
            Log.e("ADManager", "tbs init Exception：" + exception.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }

        //x5内核 end
        return ADManager.manager;
    }

    /**
     * 是否测试无广告
     */
    public boolean isTestLoadFailed() {
        return isTestLoadFailed;
    }

    /**
     * 是否使用xWebview跳转web
     */
    public boolean isXWebview() {
        return isXWebview;
    }

    /**
     * 设置点击监听的view
     */
    public ADManager setClickView(View view, EvvitraClickCallback evvitraClickCallback) {
        // Stores the view and callback for later reads through getClickView and
        // getEvvitraClickCallback; passing nulls clears them.
        this.clickView = view;
        this.evvitraClickCallback = evvitraClickCallback;
        return ADManager.manager;
    }

    /**
     * 是否是debug调试模式
     */
    public ADManager setDubug(boolean dubug) {
        // This affects only SDKs set up after the call, since setTcAppId and setTtId read sdkDebug
        // when they run.
        sdkDebug = dubug;
        return ADManager.manager;
    }

    /**
     * 设置捕捉异常
     */
    public ADManager setException(boolean debug) {
        // Installs the crash handler only when init has already stored context and debug is true;
        // otherwise it does nothing.
        if (context != null && debug) {
            CrashHandler.getInstance().init(context);
        }
        return ADManager.manager;
    }

    /**
     * 设置keyunit
     */
    public ADManager setKeyUnit(String appKey, String appID) {
        try {
            // Failures of SdkAgent setup are logged, and the manager is still returned so the
            // chain continues.
            SdkAgent.getInstance(context).init(context, appKey, appID);
        } catch (RuntimeException exception) {
            Log.e("ADManager", "SdkAgent init Exception：" + exception.toString());
        } catch (Throwable throwable) {
            Log.e("ADManager", "Throwable+" + throwable.toString());
        }
        return ADManager.manager;
    }

    /**
     * 设置mediaID
     */
    public ADManager setMediaID(String mediaID) {
        // mediaID is read by getGameInfoList and getEvvitraFragment, so set it before calling
        // those.
        this.mediaID = mediaID;
        EvvitraFragment.createInstance(mediaID).destroy();
        return ADManager.manager;
    }

    /**
     * 是否使用新服务
     */
    public ADManager setNewService(boolean isNewService) {
        ADManager.getInstance().isNewService = isNewService;
        return ADManager.manager;
    }

    /**
     * 设置OAID
     */
    public ADManager setOaid(String oaid) {
        // A null or empty OAID is ignored, keeping whatever init's lookup stored. deviceInfo
        // exists only after init.
        if (!TextUtils.isEmpty(oaid)) {
            ADManager.getInstance().deviceInfo.setOaid(oaid);
        }
        return ADManager.manager;
    }

    /**
     * 初始化AdSdk
     *
     * @param tcAppId AdSdk的appid
     */
    public ADManager setTcAppId(String tcAppId) {
        try {
            // An empty id skips AdSdk setup entirely; the debug flag is taken from sdkDebug as it
            // stands at this moment.
            if (!TextUtils.isEmpty(tcAppId)) {
                AdSdk.setDebug(sdkDebug);
                AdSdk.init(context, tcAppId, false, true);
                AdSdk.setDownloadMode(0);
            }
        } catch (Exception e) {
            Log.e("ADManager", "Throwable+" + e.toString());
        }
        return ADManager.manager;
    }

    /**
     * 设置是否测试广告自动索取失败
     */
    public void setTestLoadFailed(boolean testLoadFailed) {
        isTestLoadFailed = testLoadFailed;
    }

    /**
     * 今日头条
     */
    public ADManager setTtId(String ttAppId) {
        // An empty id skips setup. This method has no try/catch, so exceptions from TTAdSdk.init
        // reach the caller.
        if (!TextUtils.isEmpty(ttAppId)) {
            //今日头条广告相关
            final TTAdConfig.Builder builder = new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .useTextureView(true)
                    .appName(LogUtil.getAppName(context))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true);
            // Debug output is enabled only when sdkDebug is true at call time.
            if (sdkDebug) {
                builder.debug(true);
            }
            builder.directDownloadNetworkType(4, 3).supportMultiProcess(true);

            TTAdSdk.init(context, builder.build());
        }
        return ADManager.manager;
    }

    /**
     * 初始化ADEngine
     */
    public ADManager setTzAd() {
        ADEngineConfig config = null;
        try {
            // Built with test mode off and logging on, whatever sdkDebug holds.
            config = new ADEngineConfig.Builder(context)
                    .forTest(false)
                    .log(true)
                    .build();
            ADEngine.getInstance(context).start(config);
        } catch (Exception e) {
            Log.e("ADManager", "Throwable+" + e.toString());
        }
        return ADManager.manager;
    }

    public String getOtherSource() {
        // Always returns the empty string.
        return "";
    }

    /**
     * set callback
     */
    public void setEvvitraGamePlayTimeCallback(EvvitraGamePlayTimeCallback evvitraGamePlayTimeCallback) {
        this.evvitraGamePlayTimeCallback = evvitraGamePlayTimeCallback;
    }

    /**
     * 是否使用xWebview跳转web
     *
     * @return ADManager
     */
    public ADManager setXWebview(boolean xWebview) {
        isXWebview = xWebview;
        return ADManager.manager;
    }

    /**
     * 跳转H5游戏，自行从游戏列表拿到游戏id之后跳转
     */
    public void startH5Game(Activity activity, String gameId) {
        // A null activity or empty id does nothing.
        if (activity == null || TextUtils.isEmpty(gameId)) {
            return;
        }
        // On a match, hasGame has already set queryGameUrl. On a miss, the field is cleared so a
        // URL left from an earlier lookup cannot open a different game.
        if (!hasGame(gameId)) {
            queryGameUrl = null;
        }
        EvvitraGameTempInfo evvitraGameTempInfo;
        // Reached when the id is not cached, in which case the scan finds nothing and no activity
        // starts, or when the cached URL is empty, in which case the scan finds that same entry
        // and passes its URL on.
        if (TextUtils.isEmpty(queryGameUrl)) {
            synchronized (evvitraGameBaseInfos) {
                for (int i = 0; i < evvitraGameBaseInfos.size(); i++) {
                    evvitraGameTempInfo = evvitraGameBaseInfos.get(i);
                    if (evvitraGameTempInfo != null) {
                        if (gameId.equals(evvitraGameTempInfo.getId())) {
                            Intent intent = new Intent(activity, EvvitraGameActivity.class);
                            intent.putExtra("urlString", evvitraGameTempInfo.getClk_url());
                            intent.putExtra("gameId", gameId);
                            activity.startActivity(intent);
                            break;
                        }
                    }
                }
            }
        } else {
            // Opens EvvitraGameActivity with the URL and id under the extra keys urlString and
            // gameId.
            Intent intent = new Intent(activity, EvvitraGameActivity.class);
            intent.putExtra("urlString", queryGameUrl);
            intent.putExtra("gameId", gameId);
            activity.startActivity(intent);
        }
    }

    public static int getVersionCode() {
        return 97;
    }

    public static String getVersionName() {
        return "9.7.5";
    }

}
