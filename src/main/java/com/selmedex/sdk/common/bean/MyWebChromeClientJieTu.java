/*
 * Handles a WebView's chrome events for one Activity. It shows load progress on an optional
 * ProgressBar and passes shortened page titles and permission problems to a MyLisenter. It grants
 * web permission requests only when the requesting origin's host matches the host of the URL given
 * at construction. It also serves page file uploads: every file-chooser entry point stores the
 * page's callback in uploadFile (single Uri) or uploadFiles (Uri array) and opens PicAlertDialog,
 * whose choice leads to the camera, the image picker or cancellation. The hosting Activity must
 * forward its onActivityResult here, where the pending callback is answered and then set back to
 * null.
 */
package com.selmedex.sdk.common.bean;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.selmedex.sdk.common.dialog.PicAlertDialog;
import com.selmedex.sdk.util.PicPathHelper;
import com.blankj.utilcode.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class MyWebChromeClientJieTu extends WebChromeClient {

    /**
     * Pending callback from the single-Uri openFileChooser variants, or null when no such request
     * is waiting.
     */
    private ValueCallback<Uri> uploadFile;

    /**
     * Pending callback from onShowFileChooser, answered with an array of Uris or with null on
     * cancel or failure.
     */
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Request codes that onActivityResult uses to tell a picker result from a camera result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 128;

    private final static int FILE_CAMERA_RESULT_CODE = 129;

    private ProgressBar mProgressBar;

    private Activity mActivity;

    private String cameraFielPath;

    /**
     * Page URL whose host is the only origin allowed in onPermissionRequest.
     */
    private String mUrl;

    private MyLisenter mMyLisenter;

    /**
     * Must be set before the page loads, because onReceivedTitle and both permission branches call
     * the listener without a null check.
     */
    public void setMyLisenter(MyLisenter myLisenter) {
        this.mMyLisenter = myLisenter;
    }

    /**
     * pbProgress may be null, in which case progress is simply not shown.
     */
    public MyWebChromeClientJieTu(@NonNull Activity activity, String url, ProgressBar pbProgress) {
        mActivity = activity;
        mUrl = url;
        this.mProgressBar = pbProgress;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // At 100 the bar is hidden. Any lower value shows it and sets that value, so a new load
        // makes it visible again.
        if (newProgress == 100) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        } else {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }

        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            // A title over 13 characters keeps its first 12 plus "...", so a 20-character title
            // becomes 12 characters and the ellipsis. A title of exactly 13 passes unchanged.
            if (title.length() >13){
                String realTitle = title.substring(0, 12);
                mMyLisenter.fun(realTitle + "...",view.getUrl());
            }else {
                mMyLisenter.fun(title,view.getUrl());
            }
        }
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grants every requested resource only when the origin's host equals the page host,
        // ignoring case. Any other origin, including a null one, is denied.
        if (isPageOrigin(request.getOrigin())) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }

    private boolean isPageOrigin(Uri origin) {
        if (origin == null || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        // Only hosts are compared, so the same host with a different scheme or port still matches.
        // An mUrl without a host never matches.
        String pageHost = Uri.parse(mUrl).getHost();
        return !TextUtils.isEmpty(pageHost) && pageHost.equalsIgnoreCase(origin.getHost());
    }

    /**
     * Single-Uri entry point that stores the callback and opens the same choice dialog as
     * onShowFileChooser.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        this.uploadFile = uploadFile;
        openFileChooseProcess();

    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadFile) {
        this.uploadFile = uploadFile;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setPackage(AppUtils.getAppPackageName());
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 11);

    }


    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        this.uploadFile = uploadFile;
        openFileChooseProcess();

    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {

        uploadFile = valueCallback;
        openFileChooseProcess();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning true means the WebView waits for filePathCallback to be called, so each exit
        // path below must answer it.
        this.uploadFiles = filePathCallback;
        openFileChooseProcess();
        return true;
    }

    private void openFileChooseProcess() {

        // A new dialog is built for each request, and its choice handler dismisses it after
        // acting.
        PicAlertDialog dialog = new PicAlertDialog(mActivity).builder();
        dialog.show();
        dialog.setMyListener(new PicAlertDialog.MyListener() {
            @Override

            public void take(int which) {
                // Choice 0 opens the camera, 1 opens the image picker, and 2 answers any pending
                // callback with null. Other values only dismiss the dialog.
                if (0 == which) {
                    takeCamera();
                } else if (1 == which) {
                    takePhoto();
                } else if (2 == which) {
                    if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(null);
                        uploadFiles = null;
                    }
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(null);
                        uploadFile = null;
                    }
                }
                dialog.dismiss();
            }
        });

    }

    private void takePhoto() {
        int readPermissionState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Below Android 13, without storage permission the listener gets type "1", and both
        // callbacks are answered with null so the page is not left waiting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && (readPermissionState != PackageManager.PERMISSION_GRANTED || writePermissionState != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(mActivity, "请开启存储权限", Toast.LENGTH_SHORT).show();
            mMyLisenter.permission("1");
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            return;
        }
        // Restricts the chooser to openable images. The result comes back under
        // FILE_CHOOSER_RESULT_CODE, which sends it to the path-resolving branch of
        // onActivityResult.
        Intent pictureIntent0 = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent0.addCategory(Intent.CATEGORY_OPENABLE);
        pictureIntent0.setType("image/*");

        mActivity.startActivityForResult(Intent.createChooser(pictureIntent0, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    private void takeCamera() {
        int readPermissionState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermissionState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        // Unlike takePhoto, this check applies on every API level and also requires CAMERA.
        // Failing it reports type "2" and answers pending callbacks with null.
        if (readPermissionState != PackageManager.PERMISSION_GRANTED || writePermissionState != PackageManager.PERMISSION_GRANTED || cameraPermissionState != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mActivity, "请开启存储 和 相机权限", Toast.LENGTH_SHORT).show();
            mMyLisenter.permission("2");
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            return;
        }
        // Each shot reuses one fixed file in the app's external Downloads folder.
        File cameraImg = new File(mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "selmedex.png");

        // A missing file is created and an existing one deleted, so no earlier shot is left at
        // this path before capture.
        if (!cameraImg.exists()) {
            try {
                cameraImg.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            cameraImg.delete();
        }
        String puth = mActivity.getPackageName() + ".fileprovider";
        Log.i("tag", "权限：" + puth);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(mActivity, puth, cameraImg);
        } else {
            cameraUri = Uri.fromFile(cameraImg);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        mActivity.startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);

    }

    /**
     * Output Uri of the latest camera request, read back in onActivityResult to locate the photo.
     */
    Uri cameraUri;

    String imagePaths;

    /**
     * Returns whether a file exists at path. An exception while building or checking the File,
     * such as from a null path, yields false.
     */
    public static boolean hasFile(String path) {
        boolean flag = false;
        try {
            File f = new File(path);
            flag = f.exists();
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadFiles.onReceiveValue(results);
        uploadFiles = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result that arrives with no pending callback is ignored.
        if (uploadFiles == null && uploadFile == null) {
            return;
        }
        // Cancellation or failure answers whichever callback is pending with null, so the page can
        // start another upload.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            return;
        }
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            // The photo is read back from cameraUri's file path, downscaled and recompressed by
            // getimage, then inserted into MediaStore so the page receives a content Uri.
            String imagePath = PicPathHelper.getRealFilePath(mActivity, cameraUri);
            Bitmap bmp = getimage(imagePath);

            if (bmp == null || mActivity == null || mActivity.isFinishing()) {
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                return;
            }
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bmp, null, null));

            // uploadFiles takes precedence, and the single-Uri callback is used only when no array
            // callback is pending.
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(new Uri[]{uri});
                uploadFiles = null;
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(uri);
                uploadFile = null;
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            // A null path means the picked item could not be resolved. A toast reports it and both
            // callbacks get null.
            String realPath = PicPathHelper.handleSelectedPhoto(mActivity, intent);

            if (realPath == null) {
                Toast.makeText(mActivity, "选择图片文件类型出错", Toast.LENGTH_SHORT).show();
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                return;
            }
            Uri uri = Uri.parse(realPath);
            if (mActivity == null || mActivity.isFinishing()) {
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                return;
            }
            // The array callback takes its Uris from the intent itself via onActivityResultAboveL,
            // so the parsed realPath is used only for the single-Uri callback.
            if (uploadFiles != null) {
                onActivityResultAboveL(intent);
            } else if (uploadFile != null) {
                uploadFile.onReceiveValue(uri);
                uploadFile = null;
            }
        }
    }

    private Bitmap getimage(String srcPath) {
        // Decodes in two passes. The first, with inJustDecodeBounds, reads only the size. The
        // second decodes with a sample size chosen from that size.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f; // 设置高度为800f
        float ww = 480f; //设置宽度为480f
        int be = 1;
        // The factor is how many whole times the longer side exceeds 480 (landscape) or 800
        // (portrait). For example, 4000x3000 gives 4000/480 = 8 and 3000x4000 gives 4000/800 = 5.
        // Square images and images within the limits keep 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // A file that cannot be decoded returns null, which onActivityResult treats as a failed
        // upload.
        if (bitmap == null) {
            return null;
        }
        return compressImage(bitmap);
    }


    /**
     * Encodes as JPEG at quality 100. While the size in whole kilobytes exceeds 1024 it
     * re-encodes, first again at 100, then at 90, 80 and so on. The last encoding is decoded back
     * into a Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * fun receives the possibly shortened title with the WebView's current URL. permission
     * receives "1" when storage is missing for the picker, and "2" when storage or camera is
     * missing for the camera.
     */
    public interface MyLisenter {
        void fun(String title, String url);

        void permission(String type);
    }

}
