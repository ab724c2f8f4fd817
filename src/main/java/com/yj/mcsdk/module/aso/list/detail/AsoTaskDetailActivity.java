package com.yj.mcsdk.module.aso.list.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.util.CoroutineHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An ASO task: the app, the keyword to search, the comment to write and the screenshots to
 * upload; "start" runs the task chain of AsoTaskDetailController. Extra "data" = AsoTaskInfo.
 */
public class AsoTaskDetailActivity extends BaseActivity implements View.OnClickListener, AsoCaptureSource {
    private final AsoTaskDetailController controller = new AsoTaskDetailController();
    private final List<String> screenshotPaths = new ArrayList<>();
    private final List<ScreenshotItemView> screenshotItems = new ArrayList<>();
    private AsoTaskInfo taskInfo;
    private View backView;
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        taskInfo = (AsoTaskInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.mc_activity_aso_task_detail);
        backView = findViewById(R.id.back_img);
        startButton = findViewById(R.id.btnStart);
        backView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        ImageLoader.getInstance().load(taskInfo.getAppIcon(), (ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_title)).setText(taskInfo.getAppName());
        TextView price = findViewById(R.id.tv_price);
        price.setText(taskInfo.getPriceDes());
        price.setTextColor(ThemeStyleManager.getInstance().getTextColor());

        ViewGroup steps = findViewById(R.id.ll_step);
        List<String> stepTexts = taskInfo.isScreenshot() ? taskInfo.getScreenshotSteps() : taskInfo.getOptimizationSteps();
        for (int i = 0; i < stepTexts.size(); i++) {
            KeywordStepView step = new KeywordStepView(this);
            step.setStepDesc(stepTexts.get(i));
            if (i == 0) {
                step.setKeyword(taskInfo.getKeyword());
                step.setLineTopVisibility(View.INVISIBLE);
            }
            if (i == stepTexts.size() - 1) {
                step.setLineBottomVisibility(View.INVISIBLE);
            }
            steps.addView(step);
        }
        if (taskInfo.isComment() && taskInfo.getCommentContentArr() != null && !taskInfo.getCommentContentArr().isEmpty()) {
            CommentStepView comment = new CommentStepView(this);
            comment.setStepDesc(taskInfo.getCommentContentArr().get(0));
            steps.addView(comment);
        }
        if (taskInfo.isScreenshot()) {
            ViewGroup screenshots = findViewById(R.id.ll_screenshot);
            List<String> examples = taskInfo.getScreenshotSimples();
            for (int i = 0; i < examples.size(); i++) {
                ScreenshotItemView item = new ScreenshotItemView(this);
                item.setExample(examples.get(i));
                item.setExampleClick(i, taskInfo);
                item.setScreenshotClick(i);
                screenshotItems.add(item);
                screenshotPaths.add("");
                screenshots.addView(item);
            }
        }
        controller.initController(this, taskInfo, this);
    }

    @Override
    public List<String> getScreenshotPaths() {
        return screenshotPaths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode >= 0 && requestCode < screenshotPaths.size()) {
            String path = CoroutineHelper.getPathFromUri(data.getData(), this);
            if (path != null) {
                screenshotPaths.set(requestCode, path);
                screenshotItems.get(requestCode).showScreenshot();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == startButton) {
            // the controller's releaseTask starts (or resumes) the task chain
            controller.releaseTask();
        }
    }

    @Override
    protected void onDestroy() {
        // the controller's startTask ends the chain and releases the task
        controller.startTask();
        super.onDestroy();
    }
}
