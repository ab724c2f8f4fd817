/*
 * Shows one screenshot requirement as two images: an example picture that opens a full-screen
 * viewer when tapped, and a screenshot slot that opens the system image picker. The picked image
 * goes to the top activity's onActivityResult under the caller's request code, not to this view,
 * so the host has to handle it and then call showScreenshot or hideScreenshot.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.task.ImageViewerWaitTask;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;

public class ScreenshotItemView extends FrameLayout {

    private ImageView exampleImage;
    private ImageView screenshotImage;
    private Context context;



    public ScreenshotItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.mc_cpa_screenshot_item, this);
        exampleImage = (ImageView) findViewById(R.id.iv_example);
        screenshotImage = (ImageView) findViewById(R.id.iv_screenshot);
    }

    public void setExample(String url) {
        ImageLoader.getInstance().load(url, exampleImage);
    }


    public void setExampleClick(final int index, final CpaTaskInfo info) {
        exampleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The viewer's input is from "2", the whole task info and the tapped index;
                // StepItemView sends "3" with a list of paths instead.
                bundle.putString("from","2");
                bundle.putSerializable("data", info);
                bundle.putInt("index", index);
                TaskMap.createChainWithValue("SCREENSHOT_EXAMPLE_PAGE",
                        bundle)
                        .then(new ImageViewerWaitTask()).build().start();
            }
        });
    }

    public void setScreenshotClick(final int requestCode) {
        screenshotImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(requestCode);
            }
        });
    }

    public void showScreenshot() {
        screenshotImage.setVisibility(VISIBLE);
    }

    public void hideScreenshot() {
        // INVISIBLE keeps the slot's space in the layout, so the row keeps its height.
        screenshotImage.setVisibility(INVISIBLE);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Uses whichever activity is on top when the slot is tapped; the request code lets that
        // activity tell several screenshot slots apart.
        ActivityStack.getInstance().getTopActivity().startActivityForResult(intent,requestCode);
    }
}
