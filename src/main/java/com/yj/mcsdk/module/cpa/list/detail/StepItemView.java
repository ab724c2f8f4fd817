/*
 * Renders one numbered task step whose optional parts stay hidden until a setter fills them: a
 * download or open-link button, a keyword to copy, a QR code that can be saved by long press, and
 * a row of example pictures. Clicks and download progress travel over EventBus: the view posts
 * TASK_STATE or TASK_LINK_STATE1/2, and it listens for UPDATE_PROGRESS_BAR and PROGRESS_BAR_STATE
 * to update its label and background. Saving a QR code downloads it on a new thread, writes it to
 * the DCIM folder, registers it with the media store and reports back through a static Handler
 * that shows a toast.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.detail.task.ImageViewerWaitTask;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.ToastUtils;
import com.yj.mcsdk.util.WarpLinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * As the click listener, the view itself handles only the copy button; the other controls get
 * their own anonymous listeners.
 */
public class StepItemView extends LinearLayout implements View.OnClickListener {

    private TextView stepText;
    private View openLayout;
    private TextView stepDescribeText;
    private TextView openButton;
    private WarpLinearLayout pictureLayout;

    private View keywordLayout;
    private TextView keywordText;
    private TextView copyButton;
    private View lineTop;
    private View lineBottom;
    private View qrCodeLayout;
    private ImageView qrCodeImage;

    private Context context;
    private View bgView;
    private boolean copied;
    /**
     * Holds the last downloaded QR bitmap. downloadQrCode returns it unchanged when a new download
     * fails, so a failed download can return the previous image or null.
     */
    private Bitmap qrBitmap;
    private final static int SAVE_SUCCESS_WHAT = 0;
    private final static int SAVE_FAILED_WHAT = 1;


    @SuppressLint("HandlerLeak")
    public static Handler qrSaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS_WHAT:
                    ToastUtils.getInstance().show("二维码已保存至相册");
                    EventBus.getInstance().post("TASK_CODE_STATE", "");
                    break;
                case SAVE_FAILED_WHAT:
                    ToastUtils.getInstance().show("二维码保存失败,请稍后再试...");
                    break;
                default:
                    break;
            }
        }
    };


    public StepItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.mc_cpa_item_step, this);
        stepText = (TextView) findViewById(R.id.tv_step);
        openLayout = findViewById(R.id.open_layout);
        stepDescribeText = (TextView) findViewById(R.id.tv_step_describe);
        openButton = (TextView) findViewById(R.id.tv_open);
        pictureLayout = (WarpLinearLayout) findViewById(R.id.picture_layout);
        keywordLayout = findViewById(R.id.keyword_layout);
        keywordText = (TextView) findViewById(R.id.tv_copykeyword);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        qrCodeLayout = findViewById(R.id.qr_code_layout);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code);
        bgView = findViewById(R.id.view_bg);

        keywordText.setTextColor(ThemeStyleManager.getInstance().getTextColor());
        // setBackground exists only from API 16 (JELLY_BEAN) on; older devices keep the layout's
        // own backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            copyButton.setBackground(DrawableUtil.createSolidDrawable(context, ThemeStyleManager.getInstance().getTextColor(),5));
            openButton.setBackground(DrawableUtil.createSolidDrawable(context, ThemeStyleManager.getInstance().getTextColor(),5));
        }

        // Every optional section starts hidden; setOpenState, setQrCodeLayoutVisibility,
        // setKeyword and setPictureLayoutVisibility each reveal one of them.
        openLayout.setVisibility(GONE);
        qrCodeLayout.setVisibility(GONE);
        keywordLayout.setVisibility(GONE);
        pictureLayout.setVisibility(GONE);
        copyButton.setOnClickListener(this);
    }

    public void setStepDesc(String stepDesc) {
        // Tags are stripped first, so only br, strong and span tags reach the colouring step.
        stepText.setText(ThemeStyleManager.applyColorToHtml(stripTags(stepDesc)));
    }

    public void setKeyword(String keyword) {
        keywordText.setText(keyword);
        keywordLayout.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // White fill outlined in the theme text color, applied only on API 16 and up.
            GradientDrawable gradientDrawable = DrawableUtil.createSolidDrawable(context, 0xFFFFFFFF,5);
            gradientDrawable = DrawableUtil.setStrokeStyle(context, gradientDrawable, 1, ThemeStyleManager.getInstance().getTextColor(), 3, 3);
            keywordText.setBackground(gradientDrawable);
        }
    }

    /**
     * Index 0 labels the second step, and indexes 0–9 cover steps two to eleven. Any other index
     * passes null, which leaves the label empty.
     */
    public void setCustomStepName(int index) {
        String stepName = null;
        switch (index) {
            case 0:
                stepName = "第二步";
                break;
            case 1:
                stepName = "第三步";
                break;
            case 2:
                stepName = "第四步";
                break;
            case 3:
                stepName = "第五步";
                break;
            case 4:
                stepName = "第六步";
                break;
            case 5:
                stepName = "第七步";
                break;
            case 6:
                stepName = "第八步";
                break;
            case 7:
                stepName = "第九步";
                break;
            case 8:
                stepName = "第十步";
                break;
            case 9:
                stepName = "第十一步";
                break;
            default:
                break;
        }
        stepDescribeText.setText(stepName);
    }

    /**
     * Type 1 sets up a download button and type 3 an open-link button. Any other type only shows
     * the open row, with the layout's own label and no click action. Each call subscribes again,
     * so repeated calls add more listeners.
     */
    public void setOpenState(final int type, final String data, final String size, final String des) {
        if (type == 1) {//下载
            // Looks for a file named after the last URL segment in the app's files directory. A
            // parsable APK there marks the step as already downloaded and removes the background
            // view at once.
            if (isApkDownloaded(data)) {
                openButton.setText("应用已下载");
                bgView.setVisibility(GONE);
            } else {
                openButton.setText("下载");
                EventBus.getInstance().subscribe("UPDATE_PROGRESS_BAR", new HashMap<String, String>(), new EventBus.EventListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onEvent(Object o) {
                        updateProgress((HashMap<String, String>) o);

                    }

                    @SuppressLint("SetTextI18n")
                    public void updateProgress(HashMap<String, String> downloadingInfo) {
                        String downloadedSize;
                        // A map without a "downloaded" entry leaves the label unchanged.
                        downloadedSize = downloadingInfo.get("downloaded");

                        Pattern p = Pattern.compile("[a-zA-z]");
                        Matcher m = p.matcher(size);
                        // Letters are removed from the size text before the comparison. Example:
                        // size "45.6MB" becomes "45.6"; downloaded "12.3" then shows "应用下载中
                        // 12.3M/45.6M", and 45.6 or more shows the completed label. Both strings
                        // must parse as doubles, or Double.valueOf throws.
                        String packageSize = m.replaceAll("").trim();
                        if (downloadedSize != null) {
                            if (Double.valueOf(downloadedSize) < Double.valueOf(packageSize)) {
                                openButton.setText("应用下载中 " + downloadedSize + "M/" + packageSize + "M");
                            } else {
                                openButton.setText("应用下载完成");
                            }
                        }
                    }
                }).bindTo(this);
            }
            EventBus.getInstance().subscribe("PROGRESS_BAR_STATE", String.class, new EventBus.EventListener() {
                @Override
                public void onEvent(Object o) {
                    onStateChanged((String) o);
                }

                public void onStateChanged(String viewState) {
                    // Only state "1" has an effect, and only on API 16 and up; any other value
                    // leaves the background view as it is.
                    if (viewState.equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bgView.setVisibility(GONE);
                    }
                }
            }).bindTo(this);
            // The click does not start a download here; it only posts TASK_STATE for a listener
            // elsewhere.
            openButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了"下载/安装"按钮
                    EventBus.getInstance().post("TASK_STATE", "");
                }
            });
        } else if (type == 3) {
            openButton.setText("打开链接");
            openButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // des chooses which event carries the link: empty des posts TASK_LINK_STATE1
                    // and non-empty des posts TASK_LINK_STATE2. des must not be null.
                    if (des.isEmpty()) {
                        EventBus.getInstance().post("TASK_LINK_STATE1", data);
                    } else {
                        EventBus.getInstance().post("TASK_LINK_STATE2", data);
                    }
                }
            });
            EventBus.getInstance().subscribe("PROGRESS_BAR_STATE", String.class, new EventBus.EventListener() {
                @Override
                public void onEvent(Object o) {
                    onStateChanged((String) o);
                }

                public void onStateChanged(String viewState) {
                    if (viewState.equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        bgView.setVisibility(GONE);
                    }
                }
            }).bindTo(this);
        }
        openLayout.setVisibility(VISIBLE);
    }

    public void setQrCodeLayoutVisibility(String qrCode) {
        final String qrUrl = qrCode;
        // ImageLoader supplies the displayed image, while the long press downloads the same URL
        // again in order to save it.
        ImageLoader.getInstance().load(qrCode, qrCodeImage);
        qrCodeLayout.setVisibility(VISIBLE);
        qrCodeImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The network and file work run on a new thread because Android forbids network
                // I/O on the main thread; results come back through qrSaveHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToAlbum(downloadQrCode(qrUrl));
                    }
                }).start();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Each call appends one view per array entry. paths is filled during the loop, so by the time
     * any item is tapped it holds every entry, and the index picks out the tapped one.
     */
    public void setPictureLayoutVisibility(JSONArray picture) {

        final ArrayList<String> paths = new ArrayList<>();

        for (int i = 0; i < picture.length(); i++) {
            View img = LayoutInflater.from(getContext()).inflate(R.layout.mc_cpa_picture_item, null);


            try {
                String data = picture.optString(i);
                paths.add(data);
                ImageView imageView = (ImageView) img.findViewById(R.id.iv_picture);

                ImageLoader.getInstance().load(data, imageView);
                final int finalI = i;
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from","3");
                        bundle.putSerializable("data", paths);
                        bundle.putInt("index", finalI);
                        TaskMap.createChainWithValue("SCREENSHOT_EXAMPLE_PAGE",
                                bundle)
                                .then(new ImageViewerWaitTask()).build().start();

                    }
                });
                pictureLayout.addView(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pictureLayout.setVisibility(VISIBLE);
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomVisibility(int visibility) {
        lineBottom.setVisibility(visibility);
    }

    public void copyKeyword(Boolean isCopy) {
        // Example: with copied false, copyKeyword(false) copies once and a second
        // copyKeyword(false) does nothing, while the copy button passes true and copies every
        // time.
        if (isCopy || !copied) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", keywordText.getText()));
            copied = true;
            ToastUtils.getInstance().show("复制成功");

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_copy) {
            copyKeyword(true);
        }
    }

    /**
     * The negative lookahead spares any tag that begins with <br, <strong or <span, ignoring case;
     * every other tag is removed and the result is trimmed. Example: "<p>Tap<br/>here</p> "
     * becomes "Tap<br/>here".
     */
    public static String stripTags(String htmlString) {
        Pattern pattern = Pattern.compile("(?!<(br|strong|span).*?>)<.*?>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(htmlString);
        htmlString = matcher.replaceAll("");
        htmlString = htmlString.trim();
        return htmlString;
    }

    private boolean isApkDownloaded(String url) {
        String downloadPath = getContext().getFilesDir().getPath();

        String[] splits = url.split("/");
        downloadPath = downloadPath + "/" + splits[splits.length - 1];
        if (TextUtils.isEmpty(downloadPath)) {
            return false;
        }
        File download = new File(downloadPath);
        if (download.exists()
                && isValidApk(download)) {
            return true;
        }

        return false;
    }

    /**
     * 验证下载的是否是apk
     *
     * @param file
     */
    private boolean isValidApk(File file) {
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse, so a partial or
            // non-APK file counts as not downloaded, and so does any exception.
            PackageInfo info = ActivityTracker.getAppContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            String packageName = info != null ? info.packageName : null;
            if (!TextUtils.isEmpty(packageName)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
    }

    /**
     * Reports through qrSaveHandler: what 1 (SAVE_FAILED_WHAT) on a null bitmap, a failed file
     * write or a failed gallery insert, what 0 (SAVE_SUCCESS_WHAT) otherwise. Must run off the main thread when
     * called from a long press.
     */
    public static void saveBitmapToAlbum(final Bitmap bmp) {
        if (bmp == null) {
            qrSaveHandler.obtainMessage(1).sendToTarget();
            return;
        }
        // Files go straight into the shared DCIM directory. The result of mkdir is not checked, so
        // a missing directory shows up as a FileNotFoundException below and is reported as a
        // failure.
        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named by the millisecond timestamp, so saves made in different milliseconds
        // never overwrite each other. The same name is passed as the media store title.
        String CpurchaseQr = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, CpurchaseQr);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            qrSaveHandler.obtainMessage(1).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            qrSaveHandler.obtainMessage(1).sendToTarget();
            return;
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(ActivityTracker.getApplication().getContentResolver(),
                    file.getAbsolutePath(), CpurchaseQr, null);
        } catch (FileNotFoundException e) {
            qrSaveHandler.obtainMessage(1).sendToTarget();
            e.printStackTrace();
            return;
        }
        // 最后通知图库更新
        ActivityTracker.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        qrSaveHandler.obtainMessage(0).sendToTarget();
    }

    /**
     * This is a blocking network call, so it must run off the main thread. If the response cannot
     * be decoded, decodeStream returns null, which saveBitmapToAlbum reports as a failure.
     */
    public Bitmap downloadQrCode(String url) {
        URL myFileUrl = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL returns the previous bitmap, or null if none has been downloaded
            // yet.
            return qrBitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            qrBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }
}
