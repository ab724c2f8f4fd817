/*
 * Gathers unrelated helpers. They read the host app's name, package, version and debuggable flag,
 * log long text in chunks when ADManager reports SDK debug mode, and set full-screen system UI
 * flags on an Activity. They also parse a game list JSON string into a GameListJavaBean, launch a
 * deep link and join a request URL. No state is kept apart from two constants. Each method works
 * alone, except that logDebug hands its last chunk to logLong and parseGameList uses
 * parseOthersBean for every entry.
 */
package cn.evvitra.ad.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.javabean.GameListJavaBean;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 打日志和 设置app应用信息
 */
public class LogUtil {
    private static final String TAG = "evvitra AppUtil";
    /**
     * This is the longest log piece including the tag, so each chunk is MAX_LOG minus the tag
     * length.
     */
    private static final int MAX_LOG = 2001;


    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        // Stays empty if the package can't be found, so callers get an empty name rather than
        // null.
        String appName = "";
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) applicationInfo.loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(appName)) {
            Log.d(TAG, "getAppNameError: app name is null");
        }
        return appName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        String version = "";
        PackageManager manager = context.getPackageManager();
        try {
            // versionName may itself be null, and that null is returned as it is.
            version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(version)) {
            Log.d("evvitra AppUtil", "getVersionNameError: version name is null");
        }
        return version;
    }

    public static boolean isDebuggable(Context context) {
        if (context == null)
            return false;
        try {
            // True when the FLAG_DEBUGGABLE bit is set in the app's flags; any exception gives
            // false.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 打日志
     *
     * @param tag  tag
     * @param text 内容
     */
    public static void logDebug(String tag, String text) {
        if (ADManager.isSDKDebug()) {
            // Splits the text into pieces of MAX_LOG minus the tag length. For example, tag "Ad"
            // gives 1999, so 5000 characters go out here as 1999 and 1999, and the remaining 1002
            // go through logLong.
            int maxLogSize = MAX_LOG - tag.length();
            while (text.length() > maxLogSize) {
                Log.e(tag, text.substring(0, maxLogSize));
                text = text.substring(maxLogSize);
            }
            // An empty tag is replaced with EvvitraLog, and because that name is longer, logLong
            // may split the remainder again; e.g. a 2001-character remainder gives 1991 plus 10.
            logLong(TextUtils.isEmpty(tag) ? "EvvitraLog" : tag, text);
        }
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param context
     */
    public static void setImmersiveMode(Activity context) {
        if (context == null) {
            return;
        }

        Window window = context.getWindow();
        View decorView = window.getDecorView();
        // These flags lay content out behind the status bar, hide it and keep insets stable.
        // Earlier system UI flags are replaced, since setSystemUiVisibility takes the whole mask.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }

    private static void logLong(String tag, String text) {
        int maxLogSize = MAX_LOG - tag.length();
        while (text.length() > maxLogSize) {
            Log.e(tag, text.substring(0, maxLogSize));
            text = text.substring(maxLogSize);
        }
        // All pieces are written at error level.
        Log.e(tag, text);
    }

    public static GameListJavaBean parseGameList(String r) {
        GameListJavaBean gameListJavaBean = new GameListJavaBean();

        JSONObject obj = null;

        try {
            // Only invalid JSON in r skips this block, which leaves the bean with no list. Every
            // inner field has its own try, so a missing key skips just that field.
            obj = new JSONObject(r);
            try {
                gameListJavaBean.setCnzz(obj.getString("cnzz"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject listOb = new JSONObject();
            try {
                // If list is missing, the empty object stays, so top and others fall back to empty
                // arrays and setList still gets an empty ListBean.
                listOb = obj.getJSONObject("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameListJavaBean.ListBean listBean = new GameListJavaBean.ListBean();
            JSONArray jsonArray_top = new JSONArray();
            JSONArray jsonArray_others = new JSONArray();

            try {
                jsonArray_top = listOb.getJSONArray("top");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                jsonArray_others = listOb.getJSONArray("others");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<GameListJavaBean.ListBean.OthersBean> parseToptBean = new ArrayList<GameListJavaBean.ListBean.OthersBean>();
            List<GameListJavaBean.ListBean.OthersBean> parseOthersBean = new ArrayList<GameListJavaBean.ListBean.OthersBean>();
            // Entries that aren't JSON objects are skipped; top and others share the OthersBean
            // type and parser.
            for (int i = 0; i < jsonArray_top.length(); i++) {
                JSONObject tob = null;
                try {
                    tob = jsonArray_top.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                GameListJavaBean.ListBean.OthersBean topBean = parseOthersBean(tob);
                parseToptBean.add(topBean);
            }

            for (int i = 0; i < jsonArray_others.length(); i++) {
                JSONObject ob = null;
                try {
                    ob = jsonArray_others.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                GameListJavaBean.ListBean.OthersBean othersBean = parseOthersBean(ob);
                parseOthersBean.add(othersBean);
            }

            listBean.setTop(parseToptBean);
            listBean.setOthers(parseOthersBean);
            gameListJavaBean.setList(listBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gameListJavaBean;
    }

    /**
     * Each field is read separately, so a missing key leaves only that field at the bean's
     * default.
     */
    private static GameListJavaBean.ListBean.OthersBean parseOthersBean(JSONObject tob) {
        GameListJavaBean.ListBean.OthersBean others = new GameListJavaBean.ListBean.OthersBean();

        try {
            others.setC_end(tob.getString("c_end"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setC_start(tob.getString("c_start"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setClk_num(tob.getInt("clk_num"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setClk_url(tob.getString("clk_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setIcon(tob.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setId(tob.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            others.setName(tob.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return others;
    }


    /**
     * 打开deeplink
     *
     * @param context
     */
    public static void openUri(Context context, String uri) {
        if (null != context && !TextUtils.isEmpty(uri)) {
            Intent jumpIntent = null;
            try {
                // URI_INTENT_SCHEME accepts intent: URIs as well as plain scheme links; a parse
                // failure is logged and nothing is launched.
                jumpIntent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e("evvitra AppUtil", "URISyntaxException: " + e.getLocalizedMessage());
            }

            if (jumpIntent != null) {
                // Adding BROWSABLE and clearing the component and selector means the link can only
                // reach activities that declare themselves browsable, never a component named
                // inside the URI.
                jumpIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                jumpIntent.setComponent(null);
                jumpIntent.setSelector(null);

                try {
                    // setFlags replaces any flags carried in the parsed URI; if no app can handle
                    // the link, that is logged.
                    jumpIntent.setFlags(268435456);
                    context.startActivity(jumpIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e("evvitra AppUtil", "ActivityNotFoundException: " + e.getLocalizedMessage());
                }

            }
        }
    }

    /**
     * 拼接请求url
     *
     * @param campaignUrl 点击链接
     * @param dataRsUrl   服务器节点的点击链接
     * @param dataRsParam 参数
     * @return 拼接的请求URl
     */
    public static String buildUrl(String campaignUrl, String dataRsUrl, String dataRsParam) {
        // Plain concatenation with no encoding or separator checks; e.g. ("base", "/c", "k=v")
        // gives base/c?k=v, and a null part becomes the text null.
        return campaignUrl + dataRsUrl + "?" + dataRsParam;
    }

}
