/*
 * Pairs an example image with a screenshot slot for one upload step. Tapping the example starts a
 * task chain that opens the example viewer with the task info and the item index. Tapping the slot
 * opens the system image picker from the top activity and uses the index as the request code, so
 * the returned image can be matched to this item. showScreenshot only reveals the slot.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.task.ImageViewerWaitTask;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;

/**
 * 截图操作view
 */
public class ScreenshotItemView extends FrameLayout {

    private Context context;
    private ImageView exampleView;
    private ImageView screenshotView;

    public ScreenshotItemView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    /**
     * 初始化
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mc_cpa_screenshot_item, this);
        exampleView = (ImageView) findViewById(R.id.iv_example);
        screenshotView = (ImageView) findViewById(R.id.iv_screenshot);
    }

    /**
     * 要截的示例图
     */
    public void setExample(String image) {
        ImageLoader.getInstance().display(image, exampleView);
    }

    /**
     * 设置示例图点击回调
     */
    public void setExampleClick(final int index, final AsoTaskInfo info) {

        this.exampleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The viewer gets three extras: "from" set to "1", the whole task info as a
                // Serializable under "data", and the item index under "index".
                bundle.putString("from", "1");
                bundle.putSerializable("data", info);
                bundle.putInt("index", index);
                TaskMap.createChainWithValue("SCREENSHOT_EXAMPLE_PAGE", bundle)
                        .then(new ImageViewerWaitTask())
                        .build().start();
            }
        });
    }

    /**
     * 上传截图的点击事件
     */
    public void setScreenshotClick(final int index) {

        this.screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker(index);
            }
        });
    }

    /**
     * 显示选择好的图片
     */
    public void showScreenshot() {
        // Only changes visibility; the picked image itself is not set on screenshotView here.
        screenshotView.setVisibility(VISIBLE);
    }

    /**
     * 打开相册选择图片
     */
    private void openImagePicker(int index) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Activity activity = ActivityStack.getInstance().getTopActivity();
        // The index becomes the request code, so the result reaches that activity's
        // onActivityResult with the same number. A negative index would make this call act like
        // startActivity and deliver no result.
        activity.startActivityForResult(intent, index);
    }
}
