/*
 * Keeps one local screenshot path and one uploaded URL for each screenshot a CPA task requires,
 * with the slot count taken from the task's submit-step image list in init, which must run before
 * any other call. setScreenshotPath fills a slot and rejects a path already held by another slot,
 * while areScreenshotsSet and areAllUploaded report whether any slot is still empty. uploadAll
 * clears the URL slots and starts a chain in which uploadScreenshot compresses one slot's image,
 * posts it, stores the returned URL and then calls itself for the next index, so uploads run one
 * at a time in slot order. The callback's onUploadFinished fires once when the chain stops, after
 * the last slot or at the first failed step, unless cancel was called first.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.text.TextUtils;
import android.util.Log;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.detail.AsoTaskController;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.http.FormBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpCallback;
import com.yj.mcsdk.http.request.HttpRequest;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.util.BitmapUtils;
import com.yj.mcsdk.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 该类负责 截图上传和收集用户上传的截图地址
 */
public class CpaScreenshotStore {

    /**
     * Local picture paths by slot index, where an empty string marks a slot the user has not
     * filled; package-private so the detail activity can expose it directly.
     */
    ArrayList<String> screenshotPaths = new ArrayList<>();

    private JSONArray pendingJson;

    private CpaTaskInfo taskInfo;
    private boolean cancelled;
    /**
     * Server URLs by slot index, parallel to screenshotPaths; an empty string marks a slot not
     * uploaded in the current run.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();


    /**
     * Appends one empty entry to both lists for each example image, so the lists match the number
     * of required screenshots; a second call would append another full set of slots.
     */
    void init(CpaTaskInfo info) {
        taskInfo = info;
        for (int i = 0; i < taskInfo.getCpaTaskSubmitStepsImageUrls().size(); i++) {
            screenshotPaths.add("");
            uploadedUrls.add("");
        }
    }

    /**
     * 遍历是否已添加有相同的截图文件
     * @param position 截图的位置序号
     */
    boolean setScreenshotPath(int position, String path) {

        // Checks every other slot, so re-selecting the same picture for the same slot is allowed:
        // with slots ["a.jpg", ""], setting slot 1 to "a.jpg" is rejected with a toast, setting
        // slot 0 to "a.jpg" is accepted. path must be non-null because equals is called on it.
        for (int i = 0; i < screenshotPaths.size(); i++) {
            if (position != i && path.equals(screenshotPaths.get(i))) {
                ToastUtils.getInstance().show("不能重复添加同一个截图");
                return false;
            }
        }
        screenshotPaths.set(position, path);
        return true;
    }

    //CPA任务的截图如果都添加了，那么返回true,反之false
    boolean areScreenshotsSet() {
        // Returns true as well when the task has no screenshot slots.
        for (int i = 0; i < screenshotPaths.size(); i++) {
            if (TextUtils.isEmpty(screenshotPaths.get(i))) {
                return false;
            }
        }
        return true;
    }

    //都上传了为true 反之为false
    boolean areAllUploaded() {
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (TextUtils.isEmpty(uploadedUrls.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live list held by this store, so later uploads change what the caller sees.
     */
    ArrayList getUploadedUrls() {
        return uploadedUrls;
    }

    /**
     * Clearing the URLs first keeps areAllUploaded false until every slot succeeds again in this
     * run; slot 0 is read unconditionally, so at least one slot is expected.
     */
    void uploadAll(AsoTaskController.ScreenshotUploadCallback ucb) {
        for (int i = 0; i < uploadedUrls.size(); i++) {
            uploadedUrls.set(i, "");
        }
        uploadScreenshot(0, ucb);
    }
    //上传Screenshot
    void uploadScreenshot(final int index, final AsoTaskController.ScreenshotUploadCallback ucb) {
        // The name combines token, device id, task id and slot index, so each slot has its own
        // compressed file and a repeated upload overwrites it.
        String file = ActivityTracker.getAppContext().getFilesDir().getPath() + "/"
                + AppConfig.getInstance().getToken() + "_"
                + AppConfig.getInstance().getDeviceId() + "_"
                + taskInfo.getId() + "_screenshot" + index
                + ".jpg";
        // When compression fails, the original picture is uploaded instead and a quiet toast is
        // shown.
        if (!BitmapUtils.compressImage(screenshotPaths.get(index), 480, 800, 80, file)) {
            file = screenshotPaths.get(index);
            ToastUtils.getInstance().showQuietly("压缩失败");
        }
        HttpRequest.HttpRequestChain c = HttpClientFactory.post(ApiUrls.getUploadUrl())
                .setBody(FormBody.builder()
                .addFile("file" , new File(file) )
                .addParam("ProjectName","MagicCubeSDK")
                .addParam("ModuleName","CPA")
                .build());
            c.enqueue(new HttpCallback<String>() {
                @Override
                public void onResponse(HttpResponse response) {
                    // Only a successful response with non-null data stores a URL and may advance;
                    // every other outcome ends the chain and leaves later slots empty, so
                    // areAllUploaded stays false.
                    if (response.isSuccessful()) {
                        if (response.getData() != null) {
                            String url = response.getData().toString();
                            Log.e("test1",ApiUrls.getBaseUrl() + url);
                            uploadedUrls.set(index, url);
                            // Recursing from the response callback keeps exactly one request in
                            // flight and preserves slot order.
                            if (index + 1 < screenshotPaths.size() && !cancelled) {
                                uploadScreenshot(index + 1, ucb);
                            } else {
                                if (!cancelled) {
                                    ucb.onUploadFinished();
                                }
                            }
                        } else {
                            if (!cancelled) {
                                ucb.onUploadFinished();
                            }
                        }
                    } else {
                        if (!cancelled) {
                            ucb.onUploadFinished();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A network failure ends the chain the same way as an unsuccessful response.
                    if (!cancelled) {
                        ucb.onUploadFinished();
                    }
                }
            });
        }

    /**
     * Only stops further chaining and callbacks; a request already in flight still completes and
     * its URL is still stored.
     */
    void cancel() {
        cancelled = true;
    }

    public interface UploadCallback {
        void onComplete();
    }
}
