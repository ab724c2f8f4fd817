/*
 * Hosts a web page in an X5WebView and links it to the device: the URL and title come from intent
 * extras, links are routed by scheme, and page file inputs are filled from the camera, the video
 * recorder or the gallery. initData installs the JavaScript bridge and both clients before loading
 * the URL, so the first navigation already goes through them. A file input stores the page's
 * callback, shows a sheet that starts an activity under request code 100, 101 or 102, and
 * onActivityResult answers and clears that callback. onResume answers any callback still held with
 * null. onDestroy detaches and destroys the view and nulls the field, which the key and intent
 * handlers check before use.
 */
package com.zaltavia.frame.common.mvvm;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zaltavia.frame.common.R;
import com.zaltavia.utils.LogUtils;
import com.zaltavia.utils.ToastUtil;
import com.zaltavia.view.webview.ActionSheetDialog;
import com.zaltavia.view.webview.WebContrl;
import com.zaltavia.view.webview.X5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/common/BaseWebActivity")
public class BaseWebActivity extends BaseActivity {


    private X5WebView webView;
    private String url;
    private String referer;
    Uri uri;
    /**
     * Single-URI page callback; like filePathCallback, it is set to null right after it is
     * answered, so each callback receives one value.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback from the latest onShowFileChooser call; it is answered with an array or with null,
     * then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * FileProvider URI that openPhotoPicker told the camera apps to write to; it is delivered when
     * a camera result carries no data URI.
     */
    private Uri cameraImageUri;

    public X5WebView getWebView() {
        return webView;
    }

    /**
     * Only the value 0 turns on the callback cleanup in onResume.
     */
    private int resumeState = 0;
    private WebChromeClient chromeClient = new WebChromeClient() {

        public void openFileChooserLegacy(ValueCallback<Uri> uploadMsg) {

        }

        public void openFileChooserWithAcceptType(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
        }


        // Returning true tells the WebView that this activity handles the chooser, so the stored
        // callback has to be answered later by onActivityResult or onResume. The sheet offers the
        // photo chooser (code 100), video recording (101) and the gallery (102); the which index
        // is not used.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            BaseWebActivity.this.filePathCallback = filePathCallback;
            new ActionSheetDialog(BaseWebActivity.this).builder(uploadCallback, BaseWebActivity.this.filePathCallback)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("上传照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            takePhoto(which);
                        }
                    }).addSheetItem("上传视频", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            recordVideo(which);
                        }
                    }).addSheetItem("调用相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    pickFromAlbum(which);
                }
            }).show();
            return true;
        }

        private void takePhoto(int which) {
            openPhotoPicker();
        }

        private void recordVideo(int which) {
            Toast.makeText(BaseWebActivity.this, "调用视频", Toast.LENGTH_SHORT).show();
            // EXTRA_DURATION_LIMIT is in seconds, so recording stops at 10 s; the clip comes back
            // under request 101.
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // 录制质量 0最低  1最高
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // 限制时长
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            startActivityForResult(intent, 101);
        }

        private void pickFromAlbum(int which) {
            Toast.makeText(BaseWebActivity.this, "调用相册", Toast.LENGTH_SHORT).show();
            // Only openable image content is offered, wrapped in a system chooser; the picked URI
            // returns under request 102.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择相册"), 102);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initViews() {
        webView = (X5WebView) findViewById(R.id.mWebView);
    }

    @Override
    public void initData() {
        WebSettings setting = webView.getSettings();
        // getDir mode 0 is MODE_PRIVATE, so cache, database and geolocation data stay in
        // app-private directories.
        String appCachePath = this.getDir("appcache", 0).getPath();
        setting.setAppCachePath(appCachePath);
        setting.setDatabasePath(this.getDir("databases", 0).getPath());
        setting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        // Page scripts reach WebContrl through the global name webCtrl.
        webView.addJavascriptInterface(new WebContrl(this, webView), "webCtrl");
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every path returns true, so the WebView never navigates on its own: web URLs are
                // loaded by hand below, and anything that matches nothing is dropped.
                LogUtils.e("shouldOverrideUrl--->", url + "-------");
                try {
                    // The listed app schemes go to the system as ACTION_VIEW. startActivity throws
                    // when no installed app handles the scheme, and the catch turns that into a
                    // toast while still consuming the URL.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("geo://")//地图
                            || url.startsWith("tel://")//电话
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("tbopen://")//淘宝
                            || url.startsWith("openapp.jdmobile://")//京东APP
                            || url.startsWith("tmast://")
                            || url.startsWith("taobao://")// 打开淘宝客户端
                    ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP,会导致crash)
                    ToastUtil.showToast("没有安装该app!");
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

                //处理https请求
                if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    webView.loadUrl(url, extraHeaders);
                    referer = url;
                    return true;
                }

                // Ordinary web links are loaded into this same view, which keeps navigation in the
                // page because the method returns true.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webView.loadUrl(url);
                }

                // go:back steps back in the web history, or closes the activity when there is no
                // history.
                if (url.startsWith("go:") && url.startsWith("go:back")) {
                    if (BaseWebActivity.this.webView.canGoBack()) {
                        BaseWebActivity.this.webView.stopLoading();
                        BaseWebActivity.this.webView.goBack();
                    } else {
                        finish();
                    }
                }

                return true;
            }

        });
        // Loaded last, so the clients and bridge set above already see this first load.
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    /**
     * Set to true after each photo chooser result (request 100).
     */
    public boolean needReload = true;

    @Override
    public void onDestroy() {
        // The view is removed from its parent before destroy(), and the field is nulled
        // afterwards. onKeyDown and onNewIntent check for null, so they do nothing after teardown.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A new URL reuses this activity only when a view exists and the intent carries a url
        // extra. Otherwise the intent is ignored and super is not called.
        if (intent == null || webView == null || intent.getStringExtra("url") == null)
            return;
        webView.loadUrl(intent.getStringExtra("url"));
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; the default handling, which closes the activity, runs
        // only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
                // comparison.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    releaseWebView(webView);
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void releaseWebView(WebView mWebView) {
    }


    private void openPhotoPicker() {
        // Photos go to a MyApp folder in the app-specific Pictures directory, created on first
        // use, and are named IMG_ plus the current milliseconds, e.g. IMG_<millis>.jpg.
        File imageStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // The authority is the package name plus .fileprovider, which must match a FileProvider
        // declared for this app. Camera apps get this content URI rather than a file path.
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = getPackageManager();
        // One explicit capture intent is built for each installed camera activity, each told to
        // write to cameraImageUri, so every camera appears as its own chooser entry.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(intent);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "请选择相册或者拍照");
        // The camera intents are added as extra entries beside the gallery picker; whichever the
        // user picks, the result comes back as request 100.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));
        startActivityForResult(chooserIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are dispatched by request code. On cancel, only uploadCallback is
        // answered here; a pending filePathCallback gets null in onResume, which runs after this
        // method.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Request 100 is the photo chooser. Array callbacks go through
                    // handleFileChooserResult. Single callbacks get the picked URI, or
                    // cameraImageUri when the camera returned no data URI.
                    if (uploadCallback == null && filePathCallback == null) {
                        return;
                    }
                    Uri result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    if (filePathCallback != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (uploadCallback != null) {
                        Log.e("result", result + "");
                        if (result == null) {
                            uploadCallback.onReceiveValue(cameraImageUri);
                            uploadCallback = null;
                            Log.e("imageUri", cameraImageUri + "");
                        } else {
                            uploadCallback.onReceiveValue(result);
                            uploadCallback = null;
                        }
                    }
                    needReload = true;

                    break;
                case 101:
                    // Request 101 is the video recorder: the URI from the result intent is
                    // delivered as a one-element array or as a single URI.
                    if (null == uploadCallback && null == filePathCallback) {
                        Log.d(simpleClassName, "onActivityResult null");
                        return;
                    }

                    result = null;
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }

                    Log.d(simpleClassName, "onActivityResult path=" + (result != null ? result.getPath() : null));
                    if (filePathCallback != null) {

                        if (resultCode == RESULT_OK) {
                            Log.d(simpleClassName, "onActivityResult 1");
                            filePathCallback.onReceiveValue(new Uri[]{result});
                            filePathCallback = null;
                        } else {
                            Log.d(simpleClassName, "onActivityResult 2");
                            filePathCallback.onReceiveValue(new Uri[]{});
                            filePathCallback = null;
                        }
                    } else if (uploadCallback != null) {
                        if (resultCode == RESULT_OK) {

                            uploadCallback.onReceiveValue(result);
                            uploadCallback = null;
                        } else {
                            Log.d(simpleClassName, "onActivityResult 4");
                            uploadCallback.onReceiveValue(Uri.EMPTY);
                            uploadCallback = null;
                        }
                    }
                    break;
                case 102:
                    // Request 102 is the gallery pick; both kinds of callback receive the chosen
                    // URI, which is null when the intent carries none.
                    if (uploadCallback != null) {
                        Uri result1 = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result1 = data.getData();
                        }
                        uploadCallback.onReceiveValue(result1);
                        uploadCallback = null;
                    }

                    if (filePathCallback != null) {
                        Uri result2 = null;
                        if (data != null && resultCode == RESULT_OK) {
                            result2 = data.getData();
                        }
                        filePathCallback.onReceiveValue(new Uri[]{result2});
                        filePathCallback = null;

                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            //取消上传
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Builds the array to return. No intent means the camera wrote the file, so the answer is
        // cameraImageUri. Clip data gives one URI per selected item, and a data string then
        // replaces that with a single URI.
        if (requestCode != 100 || filePathCallback == null) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data == null) {
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // Example: three picked images with clip data and no data string give a
                // three-element array; with a data string present, only that one URI is returned.
                if (dataString != null) {
                    Uri uri = Uri.parse(dataString);
                    results = new Uri[]{uri};
                }
            }
        }
        if (results != null) {
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            Uri[] uri = {cameraImageUri};
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }

    /**
     * Runs after onActivityResult when returning from a picker. Any callback still held here was
     * not answered there, for example after a cancelled chooser, so it receives null and is
     * cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumeState == 0) {
            try {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }
            } catch (Exception e) {
                // Exceptions thrown by the page callbacks are printed and not rethrown, so
                // resuming goes on.
                e.printStackTrace();
            }
        }
    }

}
