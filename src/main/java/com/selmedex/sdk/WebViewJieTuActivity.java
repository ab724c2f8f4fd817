/*
 * Hosts a web page inside a WebView and links it to native download, clipboard, share and
 * permission features. onCreate reads the intent extras and configures the WebView. It then calls
 * openUrl, either at once or, if READ_PHONE_STATE is missing, from the permission result once
 * granted; openUrl installs the clients, the "xnNative" bridge and a token cookie before loading
 * the URL stored under Constants.URL. The page calls AndroidtoJs methods on the bridge, and the
 * activity answers through global xyApplication functions, above all juge with a status of 0
 * (download started), 100 (finished or opened in a browser), -1 (cancelled) or 200 (already
 * installed and launched). APK downloads run in AppDownLoad tasks whose state per URL is kept in
 * the static isDownByJieTu map, and releaseDown cancels the current task and resets the progress
 * UI.
 */
package com.selmedex.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.selmedex.sdk.category.gaoead.JieTuAd;
import com.selmedex.sdk.common.bean.InitBean;
import com.selmedex.sdk.common.bean.MyWebChromeClientJieTu;
import com.selmedex.sdk.common.bean.SmallCodeBean;
import com.selmedex.sdk.common.constant.Constants;
import com.selmedex.sdk.common.dialog.BottomListAlertDialog;
import com.selmedex.sdk.common.dialog.IosAlertDialog;
import com.selmedex.sdk.common.help.GaoEContract;
import com.selmedex.sdk.common.help.gaoead.GaoEPresenter;
import com.selmedex.sdk.common.listener.GaoEListener;
import com.selmedex.sdk.util.ApkUtils;
import com.selmedex.sdk.util.SPHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 捷图
 */
public class WebViewJieTuActivity extends AppCompatActivity implements GaoEContract.View{

    /**
     * Request code for the READ_PHONE_STATE prompt in onCreate; it equals mRequestCode (100), so
     * its result goes through the same branch of onRequestPermissionsResult as the storage and
     * camera request.
     */
    private static final int REQUEST_PHONE_STATE = 100;

    WebView webView;
    /**
     * The "url" extra; it serves as the reference for the back-navigation comparisons and the
     * onResume reload check, and is handed to the chrome client, while the page actually loaded
     * comes from Constants.URL.
     */
    private String mUrl;
    private String uid;
    private String appkey;
    private String oaid;
    private String adType;
    private LinearLayout comeback;
    private TextView mTextView;
    private ProgressBar mProgressBar,mProgressBar_loadApp;
    /**
     * Updated by the chrome client listener with each title callback; it can be null before the
     * first callback, and the back handlers replace an empty value with "" before normalizing it.
     */
    private String mCurrentUrl;
    private MyWebChromeClientJieTu mMyWebChromeClient;
    private TextView close;
    /**
     * Sent to the page through xyApplication.getColor after every finished page load, but only
     * while it is non-empty.
     */
    private String myColor;

    private final int mRequestCode = 100;
    /**
     * Storage and camera permissions requested by initPermission; the whole array is requested
     * whenever at least one of them is missing, not just the missing ones.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Scratch list rebuilt on each initPermission call; only its size is used, to decide whether
     * to prompt.
     */
    List<String> mPermissionList = new ArrayList<>();


    private SwipeRefreshLayout swipeLayout;
    ImageView icon_try,icon_my;
    TextView index_t1,index_t2;
    LinearLayout index_my,index_try,part2;
    private GaoEContract.Presenter mPresenter;

    /**
     * Shared by all instances and keyed by download URL: false while a download for that URL is
     * running, true once it reached 100%, finished, failed or was cancelled. gotoDownApp refuses a
     * second download of a URL while its value is false, and because the map is static this state
     * outlives the activity.
     */
    public static HashMap<String,Boolean> isDownByJieTu = new HashMap<>();

    /**
     * Puts both tab icons back to their normal images and both labels to grey.
     */
    private void setDefault(){
        icon_try.setImageResource(R.drawable.ico_shiwan_normal);
        icon_my.setImageResource(R.drawable.ico_wode_normal);
        index_t1.setTextColor(Color.parseColor("#999999"));
        index_t2.setTextColor(Color.parseColor("#999999"));
    }
    /**
     * The WebView must be configured before openUrl runs; when READ_PHONE_STATE is not yet
     * granted, openUrl is deferred to onRequestPermissionsResult, which runs it only while
     * mMyWebChromeClient is still null.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_list_1);
        webView = findViewById(R.id.webview);

        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar_loadApp = findViewById(R.id.progressBar_loadApp);
        // The activity is passed both as the Context and as the GaoEContract.View that receives
        // the presenter's results.
        mPresenter = new GaoEPresenter(this,this);

        mUrl = getIntent().getStringExtra("url");
        appkey = getIntent().getStringExtra("appkey");
        uid = getIntent().getStringExtra("uid");
        adType = getIntent().getStringExtra("adType");
        oaid = getIntent().getStringExtra("oaid");

        initWebView();

        showBackBtn();
        initEvent();

        Log.e("heihei","here 1 ");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e("heihei","here 4 ");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            Log.e("heihei","here 2 ");
            openUrl();
        }

        Log.e("heihei","here 3");

        comeback = findViewById(R.id.comeback);
        mTextView = findViewById(R.id.title);
        WebViewJieTuActivity activity = WebViewJieTuActivity.this;
        // Compares the original URL with the current one after stripping the query and forcing a
        // trailing slash, so "page/list?id=3" and "page/list" both become "page/list/" and count
        // as the same page.
        comeback.setOnClickListener(view -> {
            String a ="",b ="";
            if (mUrl.contains("?")) {
                a= mUrl.substring(0,mUrl.indexOf("?"));
                if(!a.endsWith("/")){
                    a+="/";
                }
            }else{
                a=mUrl;
                if(!a.endsWith("/")) {
                    a+="/";
                }
            }
            // A missing current URL becomes "", which normalizes to "/" and therefore differs from
            // any non-empty original URL.
            if(TextUtils.isEmpty(mCurrentUrl)){
                mCurrentUrl = "";
            }
            if (mCurrentUrl.contains("?")) {
                b= mCurrentUrl.substring(0,mCurrentUrl.indexOf("?"));
                if(!b.endsWith("/")) {
                    b+="/";
                }
            }else{
                b= mCurrentUrl;
                if(!b.endsWith("/")) {
                    b+="/";
                }
            }

            Log.d("tag","原始加载的url是 "+mUrl);
            Log.d("tag","界面返回加载的url是 "+mCurrentUrl);

            // On a different page the page handles its own back step through xyApplication.goback;
            // on the original page the activity closes. In both cases releaseDown first cancels
            // any running download.
            if (!a.equals(b)) {
                webView.post(() -> {
                    releaseDown();
                    // evaluateJavascript exists only from API 19, so older devices run the same
                    // call by loading a javascript: URL; every page call below uses the same
                    // split.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        if (activity.webView != null) {
                            activity.webView.loadUrl("javascript:xyApplication.goback()");
                        }
                    } else { //4.4以上版本这种方式回调方法
                        if (activity.webView != null) {
                            activity.webView.evaluateJavascript("javascript:xyApplication.goback()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    }
                });
            } else {
                releaseDown();
                finish();
            }
        });
        close = findViewById(R.id.colse);
        close.setOnClickListener(view -> {
            releaseDown();
            finish();
        });
        //下拉刷新
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // 顶部刷新的样式

        swipeLayout.setColorScheme(R.color.selmedex_holo_blue_bright,
                R.color.selmedex_holo_green_light,
                R.color.selmedex_holo_orange_light,
                R.color.selmedex_holo_red_light);


        // Reloads whatever URL the WebView currently shows and hides the spinner straight away
        // instead of waiting for the load to finish.
        swipeLayout.setOnRefreshListener(() -> {
            activity.webView.loadUrl(activity.webView.getUrl());
            Log.i("json", "onCreate: "+ activity.webView.getUrl());
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }

        });


    }

    /**
     * Image URL of the last long-pressed image, written on the UI thread and read by the worker
     * thread that saves it.
     */
    String pic;
    private void initEvent() {
        WebViewJieTuActivity activity = WebViewJieTuActivity.this;
        // Only image hits (plain or inside a link) open the save menu and consume the long press;
        // any other target returns false so the WebView handles it normally.
        webView.setOnLongClickListener(view -> {
            WebView.HitTestResult result = activity.webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                activity.pic = result.getExtra();
                List<String> list = new ArrayList<>();
                list.add("保存图片到本地");
                list.add("取消");
                BottomListAlertDialog dialog = new
                        BottomListAlertDialog(activity, list).builder();
                dialog.show();
                // Index 0 is the save entry and any other index is the cancel entry; both close
                // the dialog.
                dialog.setMyListener(i -> {
                    if(i==0){
                        dialog.dismiss();
                        // Only write access is checked here; without it a toast asks the user to
                        // enable storage and nothing is downloaded.
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(activity,"请开启存储权限",Toast.LENGTH_SHORT).show();
                        } else {
                            // saveImage opens a network connection, so it must run off the UI
                            // thread.
                            new Thread(() -> activity.saveImage(activity.pic)).start();
                        }

                    }else{
                        dialog.dismiss();
                    }

                });

                return true;
            }
            return false;
        });
    }
    /**
     * 网络连接获取bitmap后保存图片
     */
    public void saveImage(String url) {
        InputStream is = null;
        BufferedInputStream bis = null;
        Bitmap bitmap = null;
        try {
            URL imageurl = new URL(url);
            URLConnection conn = imageurl.openConnection();
            // The content length is read before connect(), which makes the connection itself; a
            // URL that is not http(s) fails here or at construction and ends in the catch with the
            // failure toast.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            // A known length sizes the buffer exactly, for example 20000 bytes for a 20000-byte
            // image; an unknown length (-1) falls back to the default buffer size.
            bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            // decodeStream returns null for data it cannot decode, in which case nothing is
            // written and no toast is shown.
            if (bitmap != null) {
                // The file name is built from the current date and time with a .jpg suffix.
                String fileName = new SimpleDateFormat("SXS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                save2Album(bitmap, fileName);

            }
        } catch (Exception e) {
            // This runs on the worker thread, so the toast is posted to the UI thread.
            WebViewJieTuActivity activity = WebViewJieTuActivity.this;
            activity.runOnUiThread(() -> Toast.makeText(activity,"保存失败",Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 将图片保存到相册并通知相册更新
     *
     */
    private void save2Album(Bitmap bitmap, String fileName) {
        // Writes straight into the root of the public DCIM directory at JPEG quality 100, then
        // asks the media scanner to index the file so it shows up in the gallery.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            WebViewJieTuActivity activity = WebViewJieTuActivity.this;
            // save2Album is called from the worker thread in saveImage, so the broadcast and the
            // toast are moved to the UI thread.
            activity.runOnUiThread(() -> {
                // 通知相册更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(activity,"保存成功",Toast.LENGTH_SHORT).show();
            });
        } catch (Exception e) {
            WebViewJieTuActivity activity = WebViewJieTuActivity.this;
            activity.runOnUiThread(() -> Toast.makeText(activity,"保存失败",Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        } finally {
            try {
                // The empty catch also absorbs the NullPointerException raised when the
                // FileOutputStream was never opened.
                fos.close();
            } catch (Exception e) {

            }
        }
    }

    private void showBackBtn() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Pushes myColor to the page as a quoted string argument of xyApplication.getColor; it is
     * called after every finished page load.
     */
    public void toGiveColor(){
        if(!TextUtils.isEmpty(  myColor)){
            WebViewJieTuActivity activity = WebViewJieTuActivity.this;
            webView.post(() -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String aa = "javascript:xyApplication.getColor(\""+ activity.myColor+ "\")";
                    if (activity.webView != null) {
                        activity.webView.loadUrl(aa);
                    }
                }else{ //4.4以上版本这种方式回调方法
                    String aa = "javascript:xyApplication.getColor(\""+ activity.myColor+ "\")";
                    if (activity.webView != null) {
                        activity.webView.evaluateJavascript(aa, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }

            });
        }

    }

    /**
     * Presenter callback; once the presenter delivers its init result, the stored token is written
     * again to the cookie and passed to the page.
     */
    @Override
    public void showInit(InitBean msgBean) {
        toGiveToken();
    }

    @Override
    public void getNewData() {
        mPresenter.init(appkey,uid,adType,2,oaid);
    }


    /**
     * CookieSyncManager.createInstance must be called before getInstance, otherwise getInstance
     * throws; sync flushes the cookie to storage.
     */
    public void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Removes every cookie in the app's WebView cookie store, not only the token cookie.
     */
    private  void  removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Assembles the page session in a fixed order: chrome client, web client, bridge and download
     * listener, then cookies, then the load, so the token cookie is in place before the first
     * request.
     */
    private void openUrl() {

        mMyWebChromeClient = new MyWebChromeClientJieTu(this, mUrl,mProgressBar);
        // The title callback updates the toolbar title and records the URL that the back and
        // resume logic compare against.
        mMyWebChromeClient.setMyLisenter(new MyWebChromeClientJieTu.MyLisenter() {
            @Override
            public void fun(String title,String url) {
                mTextView.setText(title);
                mCurrentUrl = url;

                Log.e("tag","mCurrentUrl "+mCurrentUrl);
            }

            @Override
            public void permission(String permi) {

                // Both "1" and "2" lead to the same storage and camera request; any other value is
                // ignored.
                if ("1".equals(permi)) {
                    initPermission();

                } else if("2".equals(permi)){
                    initPermission();

                }
            }
        });

        webView.setWebChromeClient(mMyWebChromeClient);
        // Passes navigation on to the default handling, sends the colour to the page after each
        // load, and cancels any load whose certificate fails validation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("tag","加载的路径 "+view.getUrl());
               return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewJieTuActivity.this.toGiveColor();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });

        // Bridge methods are invoked on a WebView background thread, not the UI thread, which is
        // why the methods below post their UI work with runOnUiThread or webView.post.
        webView.addJavascriptInterface(new AndroidtoJs(), "xnNative");

        // 设置 Web 视图的下载监听器
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
            }
        });

        // cookie测试
        removeCookie(this);
        // Token and start URL are read from values stored under Constants.TOKEN and Constants.URL,
        // both with an empty default, and the stored "isdebug" flag picks which base domain
        // receives the cookie.
        String  accessToken = (String) SPHelper.get(this, Constants.TOKEN,"");
        String urlAll = (String) SPHelper.get(this,Constants.URL,"");
        boolean isDebug = (boolean) SPHelper.get(this,"isdebug",false);
        String domain =isDebug? Constants.BASEURL2_DEBUG:Constants.BASEURL2;
        // The cookie has the form sdk_acce_token=<token>; with no stored token it becomes
        // "sdk_acce_token=".
        String keyValue ="sdk_acce_token="+accessToken;
        synCookies(this,domain,keyValue);

        if(webView!=null) {
            // Loads the stored URL rather than the mUrl extra.
            webView.loadUrl(urlAll);
            Log.d("version","当前版本号:"+ AppUtils.getAppVersionName());

        }
    }
    /**
     * 初始化 WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {

        // Turns off the HTTP cache so each load fetches fresh content, allows file and content
        // access, enables DOM storage and databases, and on API 21 and above allows mixed content
        // in compatibility mode.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // js
        // 网页内容的宽度是否可大于 WebView 控件的宽度
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //有些网页需要使用File协议，所以要设置
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        //启用应用缓存
        settings.setAppCacheEnabled(true);
        //允许使用DoMstorage对象
        settings.setDomStorageEnabled(true);
        //启用数据库
        settings.setDatabaseEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // 设置编码
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Calls the page's global miniprogramback function; onResume calls it each time the activity
     * comes back to the foreground.
     */
    public void toGiveDialog(){

        Log.e("tag","toGiveDialog");

        WebViewJieTuActivity activity = WebViewJieTuActivity.this;
        webView.post(() -> {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (activity.webView != null) {
                    activity.webView.loadUrl("javascript:miniprogramback()");
                }
            }else{ //4.4以上版本这种方式回调方法
                if (activity.webView != null) {
                    activity.webView.evaluateJavascript("javascript:miniprogramback()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }

        });

    }

    /**
     * Replaces all cookies with a fresh token cookie and then passes the same stored token to
     * xyApplication.getAppToken; the token is read once for the cookie and again for the script.
     */
    public void toGiveToken(){
        // 重新发起cookie
        removeCookie(this);
        boolean isDebug = (boolean) SPHelper.get(this,"isdebug",false);
        String domain =isDebug? Constants.BASEURL2_DEBUG:Constants.BASEURL2;
        synCookies(this,domain,"sdk_acce_token="+SPHelper.get(this, Constants.TOKEN,""));

        WebViewJieTuActivity activity = WebViewJieTuActivity.this;
        webView.post(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String aa = "javascript:xyApplication.getAppToken(\""+SPHelper.get(activity, Constants.TOKEN,"")+"\")";
                if (activity.webView != null) {
                    activity.webView.loadUrl(aa);
                }
            }else{ //4.4以上版本这种方式回调方法
                String aa = "javascript:xyApplication.getAppToken(\""+SPHelper.get(activity, Constants.TOKEN,"")+"\")";
                if (activity.webView != null) {
                    activity.webView.evaluateJavascript(aa, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }

        });
    }

    @SuppressLint("JavascriptInterface")
    public class AndroidtoJs{

        @JavascriptInterface
        public void getToken(){
            Log.d("heihei","JS调用了Android的我的方法告诉我 它需要token,重新发起初始化界面，给与token");
            getNewData();
        }

        @JavascriptInterface
        public void copyText(String text){

            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);

            Toast.makeText(WebViewJieTuActivity.this, text + "复制成功", Toast.LENGTH_SHORT).show();

        }

        @JavascriptInterface
        public void refresh(){
            if(WebViewJieTuActivity.this.webView!=null){
                WebViewJieTuActivity.this.webView.post(() -> {
                    if (outerActivity().webView != null) {
                        outerActivity().webView.reload();
                    }

                });
            }
        }

        @JavascriptInterface
        // 获取h5提供的跳转链接
        public void getSkipUrl(String downurl) {
            final String mDownUrl = downurl;
            IosAlertDialog dialog = new IosAlertDialog(WebViewJieTuActivity.this).builder();
            dialog.setPositiveButton("确定", view -> {
                Uri uri = Uri.parse(mDownUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                outerActivity().startActivity(intent);
            }).setNegativeButton("取消", view -> {

            }).setTitle("注意啦").setMsg("是否跳转到浏览器去下载").setCanceledOnTouchOutside(false);
            dialog.show();

        }
        String mDownUrl;
        String mFromWhere;
        @JavascriptInterface
        public void getSkipUrl(String mDownUrl,String packageName,String fromWhere) {

            Log.d("heihei","JS调用了Android的我的方法告诉我 需要下载app");
            Log.d("heihei: ", fromWhere +" "+mDownUrl);
            mFromWhere = fromWhere;
            this.mDownUrl = mDownUrl;
            if("utask".equals(fromWhere)) {

                if(!TextUtils.isEmpty(mDownUrl) && mDownUrl.endsWith(".apk")) {
                    Log.d("heihei","apk结尾需要下载app");
                    runOnUiThread(() -> WebViewJieTuActivity.this.gotoDownApp(mDownUrl, fromWhere,false));
                }else {
                    Log.d("heihei","其他结尾需要下载app");
                    runOnUiThread(() -> WebViewJieTuActivity.this.goToBrowse(mDownUrl, fromWhere));
                }
            }else if("detail".equals(fromWhere)
                    ||"gaoe".equals(fromWhere)
                    ||"quick".equals(fromWhere)
            ){
                if(!TextUtils.isEmpty(mDownUrl) && mDownUrl.endsWith(".apk")) {
                    if(! AppUtils.isAppInstalled(packageName)){
                        // isShowDownOk is true here, so onProgressUpdate also reports juge 100
                        // once installation starts.
                        runOnUiThread(() -> WebViewJieTuActivity.this.gotoDownApp(mDownUrl, fromWhere,true));
                    }else{
                        try {
                            // launchApp failures are caught and shown in a toast with the
                            // exception message; juge 200 is sent only when launching did not
                            // throw.
                            AppUtils.launchApp(packageName);
                            WebViewJieTuActivity.this.webView.post(() -> {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",200,\""+ fromWhere +"\")";
                                    if (outerActivity().webView != null) {
                                        outerActivity().webView.loadUrl(aa);
                                    }
                                }else{ //4.4以上版本这种方式回调方法
                                    String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",200,\""+ fromWhere +"\")";
                                    if (outerActivity().webView != null) {
                                        outerActivity().webView.evaluateJavascript(aa, new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String s) {

                                            }
                                        });
                                    }
                                }

                            });

                        } catch (Exception e) {
                            ToastUtils.showShort("打开失败："+e.getMessage());

                        }
                    }
                }else {
                    runOnUiThread(() -> WebViewJieTuActivity.this.goToBrowse(mDownUrl, fromWhere));
                }
            }
        }

        //告诉app 分享成功
        @JavascriptInterface
        public void didShare_Android(String shareData){
            Log.d("heihei",shareData);
            if(!TextUtils.isEmpty(shareData)){
                SmallCodeBean smallCodeBean = JSON.parseObject(shareData, SmallCodeBean.class);
                smallCodeBean.setShare_goto("1");
                GaoEListener gaoEListener = JieTuAd.mMap.get("gaoEListener");
                if(gaoEListener!=null){
                    gaoEListener.onSuccess(smallCodeBean);
                }
            }
        }

        @JavascriptInterface
        public void skipWeChatMiniProgram_Android(String smallCode){
            Log.d("heihei",smallCode);
            if(!TextUtils.isEmpty(smallCode)){
                SmallCodeBean smallCodeBean = JSON.parseObject(smallCode, SmallCodeBean.class);
                smallCodeBean.setShare_goto("2");

                GaoEListener gaoEListener = JieTuAd.mMap.get("gaoEListener");
                if(gaoEListener!=null){
                    gaoEListener.onSuccess(smallCodeBean);
                }


            }
        }

        /**
         * Gives lambdas inside the inner class a short way to reach the enclosing activity.
         */
        private WebViewJieTuActivity outerActivity() {
            return WebViewJieTuActivity.this;
        }
    }

    // 弹出浏览器告诉外界需要下载


    private void goToBrowse(String mDownUrl, String mFromWhere) {
        IosAlertDialog dialog = new IosAlertDialog(WebViewJieTuActivity.this).builder();
        WebViewJieTuActivity activity = WebViewJieTuActivity.this;
        dialog.setPositiveButton("确定", view -> {
            Uri uri = Uri.parse(mDownUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            // Posted so the page call runs after startActivity has returned.
            activity.webView.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",100,\""+ mFromWhere +"\")";
                        if (activity.webView != null) {
                            activity.webView.loadUrl(aa);
                        }
                    }else{ //4.4以上版本这种方式回调方法
                        String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",100,\""+ mFromWhere +"\")";
                        if (activity.webView != null) {
                            activity.webView.evaluateJavascript(aa, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        }
                    }

                }
            });
        }).setNegativeButton("取消", new View.OnClickListener(){
            // Click handlers already run on the UI thread, so unlike the positive branch this one
            // calls the page directly.
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",-1,\""+ mFromWhere +"\")";
                    if (WebViewJieTuActivity.this.webView != null) {
                        WebViewJieTuActivity.this.webView.loadUrl(aa);
                    }
                }else{ //4.4以上版本这种方式回调方法
                    String aa = "javascript:xyApplication.juge(\""+ mDownUrl+ "\",-1,\""+ mFromWhere +"\")";
                    if (WebViewJieTuActivity.this.webView != null) {
                        WebViewJieTuActivity.this.webView.evaluateJavascript(aa, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }

            }
        }).setTitle("注意啦").setMsg("是否跳转到浏览器去下载").setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * Downloads one APK. onPreExecute reports juge 0 and shows the bar; doInBackground streams the
     * file into the app's external Downloads folder; onProgressUpdate updates the title and bar
     * and starts installation at 100%; the task then ends in onPostExecute or, if cancelled, in
     * onCancelled.
     */
    class AppDownLoad extends AsyncTask<String, Integer, String> {
        File apkFile;
        String apkName;
        /**
         * Set once progress reaches 100, so that the cancel issued by releaseDown at that point
         * does not produce a "cancelled" toast or a juge -1 in onCancelled.
         */
        boolean isDownComplete = false;
        String fromWhere;
        String mUrl;
        /**
         * True only for the "detail", "gaoe" and "quick" routes; controls the extra juge 100 sent
         * right after installation starts.
         */
        boolean isShowDownOk;
        public AppDownLoad(String url, String fromWhere,boolean isShowDownOk) {
            this.fromWhere =fromWhere;
            this.mUrl =url;
            this.isShowDownOk =isShowDownOk;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("tag","告诉前端下载开始");
            AppDownLoad downloader = AppDownLoad.this;
            webView.post(() -> {

                // The download bar is made visible only if it is currently GONE.
                if (outerActivity().mProgressBar_loadApp != null && outerActivity().mProgressBar_loadApp.getVisibility()==View.GONE) {
                    outerActivity().mProgressBar_loadApp.setVisibility(View.VISIBLE);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String aa = "javascript:xyApplication.juge(\""+ downloader.mUrl+ "\",0,\""+ downloader.fromWhere +"\")";
                    if (outerActivity().webView != null) {
                        outerActivity().webView.loadUrl(aa);
                    }
                }else{ //4.4以上版本这种方式回调方法
                    String aa = "javascript:xyApplication.juge(\""+ downloader.mUrl+ "\",0,\""+ downloader.fromWhere +"\")";
                    if (outerActivity().webView != null) {
                        outerActivity().webView.evaluateJavascript(aa, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }

            });

        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e("dddd","当前进度 "+ Thread.currentThread().getName());
            HttpURLConnection connection = null;
            BufferedInputStream inputStream = null;
            BufferedOutputStream output = null;
            try {
                String url = strings[0];
                URL myUrl = new URL(strings[0]);
                connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                contentLen = connection.getContentLength();
                int bytetotal = contentLen;
                // The file name is whatever follows the last "/", for example "files/app-v2.apk"
                // gives "app-v2.apk"; a URL without "/" is used whole.
                apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
                   apkFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),apkName);
                // An existing file is deleted and a missing one created; either way the
                // FileOutputStream below creates or truncates it before writing.
                if (!apkFile.exists()) {
                    apkFile.createNewFile();

                } else {
                    apkFile.delete();
                }
                inputStream = new BufferedInputStream(connection.getInputStream());

                output = new BufferedOutputStream(new FileOutputStream(apkFile));
                // Reads in 10 KB chunks and flushes after each chunk, so progress matches what has
                // reached the file.
                byte data[] = new byte[1024 * 10];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {

                    total += count;
                    output.write(data, 0, count);
                    output.flush();

                    // Example: 51200 of 204800 bytes gives 51200 * 100 / 204800 = 25%. total is a
                    // long, so the product does not overflow int for files above about 21 MB.
                    if (bytetotal > 0) {
                        publishProgress((int) (total * 100 / bytetotal));
                    }
                    // Cancellation is checked after each chunk; releaseDown and onDestroy cancel
                    // with interruption, and the URL is marked true so a new download of it is
                    // allowed later.
                    if (isCancelled()) {
                        if(isDownByJieTu!=null) {
                            isDownByJieTu.put(mUrl, true);
                        }
                        break;
                    }
                }
                inputStream.close();
                output.close();
                // With an unknown length no progress was published in the loop, so a single 100 is
                // published here to trigger installation, unless the task was cancelled.
                if (bytetotal <= 0 && !isCancelled()) {
                    publishProgress(100);
                }
                // The same string is returned on success and on failure; after an exception,
                // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute.
                return "下载完成";
            } catch (Exception e) {
                cancel(false);
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e) {
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return "下载完成";
        }

        @Override
        protected void onProgressUpdate(Integer... value) {
            int i = value[0];
            mTextView.post(() -> {
                outerActivity().mTextView.setText("正在下载:" + i + "%");
                outerActivity().mProgressBar_loadApp.setProgress(i);

            });
            // At 100% the URL is marked done, releaseDown is posted (which cancels this task and
            // hides the bar), the file's permissions are adjusted and installation is requested;
            // isDownComplete keeps the following cancellation silent.
            if (100 == i) {
                if(isDownByJieTu!=null) {
                    isDownByJieTu.put(mUrl, true);
                }
                mTextView.post(() -> releaseDown());

                isDownComplete = true;
                //apkFile修改权限
                ApkUtils.setPermission(apkFile.getAbsolutePath());

                AppUtils.installApp(apkFile);//执行安装
                if(isShowDownOk && webView != null) {
                    webView.post(() -> {

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            String aa = "javascript:xyApplication.juge(\"" + mUrl + "\",100,\"" + fromWhere + "\")";
                            if (outerActivity().webView != null) {
                                outerActivity().webView.loadUrl(aa);
                            }
                        } else { //4.4以上版本这种方式回调方法
                            String aa = "javascript:xyApplication.juge(\"" + mUrl + "\",100,\"" + fromWhere + "\")";
                            if (outerActivity().webView != null) {
                                outerActivity().webView.evaluateJavascript(aa, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                            }
                        }
                    });
                }
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("dddd","下载完成!!!!");
            // 下载完成
            if(isDownByJieTu!=null) {
                isDownByJieTu.put(mUrl, true);
            }
            AppDownLoad downloader = AppDownLoad.this;
            webView.post(() -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String aa = "javascript:xyApplication.juge(\"" + downloader.mUrl + "\",100,\"" + downloader.fromWhere + "\")";
                    if (outerActivity().webView != null) {
                        outerActivity().webView.loadUrl(aa);
                    }
                } else { //4.4以上版本这种方式回调方法
                    String aa = "javascript:xyApplication.juge(\"" + downloader.mUrl + "\",100,\"" + downloader.fromWhere + "\")";
                    if (outerActivity().webView != null) {
                        outerActivity().webView.evaluateJavascript(aa, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }

            });
        }

        @Override
        protected void onCancelled() {
            if (!isDownComplete) {
                ToastUtils.showShort("取消下载");
                if(isDownByJieTu!=null) {
                    isDownByJieTu.put(mUrl, true);
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    String aa = "javascript:xyApplication.juge(\""+ mUrl+ "\",-1,\""+ fromWhere +"\")";
                    if (WebViewJieTuActivity.this.webView != null) {
                        WebViewJieTuActivity.this.webView.loadUrl(aa);
                    }
                }else{ //4.4以上版本这种方式回调方法
                    String aa = "javascript:xyApplication.juge(\""+ mUrl+ "\",-1,\""+ fromWhere +"\")";
                    if (WebViewJieTuActivity.this.webView != null) {
                        WebViewJieTuActivity.this.webView.evaluateJavascript(aa, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            }
        }

        private WebViewJieTuActivity outerActivity() {
            return WebViewJieTuActivity.this;
        }
    }

    // 内部下载
    private void gotoDownApp(String mUrl, String fromWhere, boolean isShowDownOk) {
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // null would throw.
        if(isDownByJieTu.containsKey(mUrl) && !isDownByJieTu.get(mUrl)){
            Toast.makeText(getApplicationContext(),"正在努力下载，请耐心等待",Toast.LENGTH_SHORT).show();
        }else{
            if(isDownByJieTu!=null){
                isDownByJieTu.put(mUrl, false);
            }
            mAppDownLoad = new AppDownLoad(mUrl,fromWhere,isShowDownOk);
            // The thread-pool executor lets tasks for different URLs run at the same time, but
            // mAppDownLoad holds only the most recent one, which is the only one releaseDown and
            // onDestroy cancel.
            mAppDownLoad.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,mUrl);
        }


    }

    private AppDownLoad mAppDownLoad;
    /**
     * Written by the background thread in doInBackground.
     */
    private int contentLen;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(mMyWebChromeClient!=null) {
            mMyWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!toKeyDown()) {
                new AlertDialog.Builder(WebViewJieTuActivity.this)
                        .setTitle("提示")
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setMessage("确定要退出吗?")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                WebViewJieTuActivity.this.finish();
                            }
                        }).setNegativeButton("取消", null).create().show();
                return false;
            }else{
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //是否需要返回上一页面
    private boolean toKeyDown(){
        // Uses the same normalization as the comeback button: query stripped, trailing slash
        // added, empty current URL treated as "". A different page gets xyApplication.goback and
        // the activity closes on the original page, both after releaseDown.
        if(webView!=null){
            String a =mUrl;
            String b =mCurrentUrl;
            String c ="",d ="";
            if (mUrl.contains("?")) {
                c= mUrl.substring(0,mUrl.indexOf("?"));
                if(!c.endsWith("/")){
                    c+="/";
                }
            }else{
                c=mUrl;
                if(!c.endsWith("/")) {
                    c+="/";
                }
            }
            if(TextUtils.isEmpty(mCurrentUrl)){
                mCurrentUrl = "";
            }
            if (mCurrentUrl.contains("?")) {
                d= mCurrentUrl.substring(0,mCurrentUrl.indexOf("?"));
                if(!d.endsWith("/")) {
                    d+="/";
                }
            }else{
                d= mCurrentUrl;
                if(!d.endsWith("/")) {
                    d+="/";
                }
            }
            if (!c.equals(d)) {

                webView.post(new Runnable() {
                    @Override
                    public void run() {

                        releaseDown();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if (webView != null) {
                                webView.loadUrl("javascript:xyApplication.goback()");
                            }
                        } else { //4.4以上版本这种方式回调方法
                            if (webView != null) {
                                webView.evaluateJavascript("javascript:xyApplication.goback()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {

                                    }
                                });
                            }
                        }
                    }
                });
                return true;
            } else {
                releaseDown();
                finish();
                return true;
            }
        }else{
            return false;
        }
    }


    // 用户取消释放资源
    private void releaseDown() {
        mTextView.setText("下载完成");

        if (mAppDownLoad != null) {
            mAppDownLoad.cancel(true);
        }
        if (mProgressBar_loadApp != null  ) {
            mProgressBar_loadApp.setProgress(0);
            mProgressBar_loadApp.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAppDownLoad != null) {
            mAppDownLoad.cancel(true);
        }
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (JieTuAd.mMap != null) {
            JieTuAd.mMap.put("gaoEListener", null);
        }
        SPHelper.put(this,"removeHttp",true);

    }



    @Override
    protected void onResume() {
        super.onResume();

        if(webView!=null) {

            if (mUrl.equals(mCurrentUrl)) {

                webView.post(new Runnable() {
                    @Override
                    public void run() {

                            Log.d("heihei", "重新加载");
                            if(webView!=null){
                                webView.reload();
                            }

                    }
                });
            }

        }

        toGiveDialog();

    }


    // 初始化权限
    private void initPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager
                    .PERMISSION_GRANTED) {
                // 记录未授予的权限
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        }
    }

    /**
     * 请求权限结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any denied permission clears the listener and closes the activity. If everything was
        // granted and openUrl has not run yet, it runs now. An empty result array, as when the
        // prompt is dismissed, counts as no denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean mIsNeesForward = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    mIsNeesForward = true;
                }
            }
            if (mIsNeesForward) {
                JieTuAd.mMap.put("gaoEListener", null);
                finish();
            } else if (mMyWebChromeClient == null) {
                openUrl();
            }
        }
    }

    private void showNavigation(int type) {
    }
}
