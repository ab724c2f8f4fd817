/*
 * Shows a CPA task's detail screen: it reads the CpaTaskInfo from the "data" intent extra, builds
 * step rows from the initial, custom and supplement step JSON strings, adds identity inputs and
 * screenshot slots, and fills the header. A CpaTaskController started in onCreate drives task
 * progress, and both the start button and onResume ask it whether information may be submitted.
 * onResume then enables the identity inputs and posts CPA_SCREENSHOT_SHOW on the EventBus, which
 * every screenshot slot observes to show or hide itself. Picked images arrive as ACTIVITY_RESULT
 * events whose request code is the slot index and are stored in a CpaScreenshotStore, whose paths
 * this activity exposes as an AsoCaptureSource. Leaving a task in progress asks for confirmation
 * and runs a release chain before finishing.
 */
package com.yj.mcsdk.module.cpa.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.R;
import com.yj.mcsdk.dialog.NoticeDialog;
import com.yj.mcsdk.dialog.WaitingDialog;
import com.yj.mcsdk.event.EventListener;
import com.yj.mcsdk.event.EventType;
import com.yj.mcsdk.event.model.ActivityResultEvent;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaListRefreshTask;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaStringTask;
import com.yj.mcsdk.module.cpa.list.detail.task.TaskStep;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskHolder;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ClickUtils;
import com.yj.mcsdk.util.CoroutineHelper;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.ToastUtils;
import com.yj.mcsdk.util.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CPA任务详情页面
 * 展示任务步骤，并收集用户需要提交的身份信息和截图
 * */
public class CpaTaskDetailActivity extends BaseActivity implements View.OnClickListener, AsoCaptureSource {

    /**
     * Started in onCreate with this activity as both the context and the capture source; every
     * "may the user submit yet" decision on this screen asks it.
     */
    private com.yj.mcsdk.module.cpa.list.detail.CpaTaskController taskRunner = new com.yj.mcsdk.module.cpa.list.detail.CpaTaskController();
    /**
     * Its slots are created by init in onCreate, and its screenshotPaths list backs
     * getScreenshotPaths.
     */
    private CpaScreenshotStore screenshotStore = new CpaScreenshotStore();
    private CpaTaskInfo taskInfo;
    private Button startButton;
    private ImageView backImage;
    private LinearLayout screenshotLayout;
    private LinearLayout signTipsLayout;
    private WarpLinearLayout screenshotContainer=null;
    private ViewGroup stepsContainer;
    private ViewGroup submitContainer;
    private ViewGroup taskSubmitLayout;
    /**
     * The first initial-step row, the only one that gets the download/open or QR-code
     * presentation.
     */
    private StepItemView firstStepView;
    private TextView signPriceText;
    //是否已放弃任务
    private boolean abandoned = false;
    /**
     * Created only when the user abandons the task, and dismissed by the release chain's listener.
     */
    private WaitingDialog loadingDialog;
    private View topLine;
    /**
     * Input rows for identity types 1, 2 and 3; each stays null when the task has no identity of
     * that type, which is why onResume null-checks them. If two identities share a type, the later
     * row replaces the earlier one here.
     */
    private IdentityInputView identityView1;
    private IdentityInputView identityView2;
    private IdentityInputView identityView3;

    /**
     * The last ConfigureType and ConfigureValue read; the value becomes the initial step's
     * description. Because these fields keep their value across rows, a row whose JSON fails to
     * parse shows the previous row's value.
     */
    private String configureType;
    private String configureValue;
    /**
     * From the last initial step parsed; packageName decides which unlock rule onResume uses for
     * type 3.
     */
    private String fileUrl;
    private String packageName;

    /**
     * Copied from taskInfo.getInitialSteps(); 1, 2 or 3 select how the first step is shown and
     * which submit check onClick and onResume use, and any other value leaves both without effect.
     */
    private int initialStepType;

    private ArrayList<String> submitIdentities;
    private ArrayList<String> submitImageUrls;
    private String packageSize;


    public static int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it is in place when the window and views
        // are created.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);

        taskInfo = (CpaTaskInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.mc_activity_cpa_task_detail);
        taskRunner.start(this, taskInfo, this);
        backImage = findViewById(R.id.back_img);
        startButton = findViewById(R.id.btnStart);
        stepsContainer = findViewById(R.id.steps);
        submitContainer = findViewById(R.id.ll_task_submit);
        screenshotLayout = findViewById(R.id.ll_screenshot);
        screenshotContainer = findViewById(R.id.anll_screenshot);
        taskSubmitLayout = findViewById(R.id.ll_task_submit);
        signPriceText = findViewById(R.id.tv_sign_sum_price);
        signTipsLayout = findViewById(R.id.ll_sign_tips);
        topLine = findViewById(R.id.line_top);
        // The store's slots must exist before bindScreenshotPicker can deliver a picked path into
        // them.
        screenshotStore.init(taskInfo);
        bindScreenshotPicker();
        backImage.setOnClickListener(this);
        startButton.setOnClickListener(this);


        Boolean SignInTaskOrNot = taskInfo.isSignInTask();
        String signInPrice = taskInfo.getShowSignInTaskTotalPrice();
        ArrayList<String> initialSteps = taskInfo.getCpaTaskInitialSteps();
        ArrayList<String> customSteps = taskInfo.getCpaTaskCustomSteps();
        ArrayList<String> supplementSteps = taskInfo.getCpaTaskSupplementSteps();
        submitIdentities = taskInfo.getCpaTaskSubmitIdentities();
        submitImageUrls = taskInfo.getCpaTaskSubmitStepsImageUrls();

        signPriceText.setText(signInPrice);
        signPriceText.setTextColor(ThemeStyleManager.getInstance().getTextColor());

        if (SignInTaskOrNot) {
            signTipsLayout.setVisibility(View.VISIBLE);
        } else {
            signTipsLayout.setVisibility(View.GONE);
        }

        /**
         * CPA初始step
         */

        initialStepType = taskInfo.getInitialSteps();

        // Each initial step is JSON with FileUrl, PackageName, PackageSize and a
        // CPATaskInitialStepCPAConfigures array, of which only the last entry's type and value are
        // kept. A parse error is printed and the row is still added with whatever configureValue
        // already holds.
        for (int i = 0; i < initialSteps.size(); i++) {
            StepItemView step = new StepItemView(this);
            try {
                JSONObject jsonStep = new JSONObject(initialSteps.get(i));
                fileUrl = jsonStep.getString("FileUrl");
                packageName = jsonStep.getString("PackageName");
                packageSize = jsonStep.getString("PackageSize");

                JSONArray configures = jsonStep.optJSONArray("CPATaskInitialStepCPAConfigures");
                for (int j = 0; j < configures.length(); j++) {
                    JSONObject configure = configures.optJSONObject(j);
                    configureType = configure.getString("ConfigureType");
                    configureValue = configure.getString("ConfigureValue");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            step.setStepDesc(configureValue);
            stepsContainer.addView(step);

            // Only the first row hides its top connector; types 1 and 3 get the open/download
            // state built from the file URL, size and package name, and type 2 shows a QR code for
            // the file URL.
            if (i == 0) {
                firstStepView = step;
                firstStepView.setLineTopVisibility(View.INVISIBLE);
                if (initialStepType == 1) {
                    firstStepView.setOpenState(initialStepType, fileUrl, packageSize, packageName);
                } else if (initialStepType == 2) {
                    firstStepView.setQrCodeLayoutVisibility(fileUrl);
                } else if (initialStepType == 3) {
                    firstStepView.setOpenState(initialStepType, fileUrl, packageSize, packageName);
                }
            }
        }

        /**
         * CPA中间step
         */
        for (int i = 0; i < customSteps.size(); i++) {
            // Custom rows are numbered by their index. A keyword is shown only when there are no
            // images, and images only when the keyword is empty, so a step with both shows
            // neither; a row is added only if its JSON parsed, since addView sits inside the try.
            StepItemView step = new StepItemView(this);
            try {
                JSONObject jsonStep = new JSONObject(customSteps.get(i));
                step.setCustomStepName(i);
                String stepContent = jsonStep.getString("StepContent");
                String keyWord = jsonStep.getString("Keyword");
                JSONArray imageUrls = jsonStep.optJSONArray("ImageUrls");
                step.setStepDesc(stepContent);

                if (imageUrls.length() == 0 && !keyWord.isEmpty()) {
                    step.setKeyword(keyWord);
                } else if (imageUrls.length() > 0 && keyWord.isEmpty()) {
                    step.setPictureLayoutVisibility(imageUrls);
                }

                // With no supplement steps the last custom row ends the timeline and hides its
                // bottom connector; otherwise the line continues into the supplement rows.
                if (supplementSteps.isEmpty()) {
                    if (i == customSteps.size() - 1) {
                        step.setLineBottomVisibility(View.INVISIBLE);
                    }
                }
                stepsContainer.addView(step);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 如果中间步骤有补充步骤
         */
        if (taskInfo.isSupplementStep() && !supplementSteps.isEmpty()) {
            for (int j = 0; j < supplementSteps.size(); j++) {
                StepItemView supplementStep = new StepItemView(this);
                try {
                    JSONObject jsonStep = new JSONObject(supplementSteps.get(j));
                    // Supplement rows continue the custom numbering: with 3 custom steps, the
                    // first supplement row gets index 3.
                    supplementStep.setCustomStepName(customSteps.size() + j);
                    String stepContent = jsonStep.getString("StepContent");
                    JSONArray imageUrls = jsonStep.optJSONArray("ImageUrls");
                    supplementStep.setStepDesc(stepContent);
                    if (imageUrls.length() > 0) {
                        supplementStep.setPictureLayoutVisibility(imageUrls);
                    }

                    if (j == supplementSteps.size() - 1) {
                        supplementStep.setLineBottomVisibility(View.INVISIBLE);
                    }
                    stepsContainer.addView(supplementStep);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 需要用户提交的身份信息
         */

        if (taskInfo.isSubmitIdentity() && !submitIdentities.isEmpty()) {
            // Identity JSON supplies IdentityType, IdentityValue and Tips; each input starts
            // disabled and is enabled in onResume once submission is allowed.
            for (int i = 0; i < submitIdentities.size(); i++) {
                IdentityInputView inputView = new IdentityInputView(this);
                try {
                    JSONObject jsonStep = new JSONObject(submitIdentities.get(i));
                    int identityType = jsonStep.getInt("IdentityType");
                    String identityValue = jsonStep.getString("IdentityValue");
                    String identityTips = jsonStep.getString("Tips");
                    inputView.setStepType(identityType, identityValue);
                    inputView.setHint(identityTips);
                    if (i == 0) {
                        inputView.setLineTopVisibility(View.INVISIBLE);
                    }

                    // When no screenshot section follows, the last identity row hides its bottom
                    // connector.
                    if (!taskInfo.isSubmitScreenshot()) {
                        if (i == submitIdentities.size() - 1) {
                            inputView.setLineBottomVisibility(View.INVISIBLE);
                        }
                    }
                    submitContainer.addView(inputView);
                    if (identityType == 1) {
                        identityView1 = inputView;
                        View editText1 = identityView1.findViewById(R.id.et_step);
                        editText1.setEnabled(false);
                    } else if (identityType == 2) {
                        identityView2 = inputView;
                        View editText2 = identityView2.findViewById(R.id.et_step);
                        editText2.setEnabled(false);
                    } else if (identityType == 3) {
                        identityView3 = inputView;
                        View editText3 = identityView3.findViewById(R.id.et_step);
                        editText3.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 需要用户提交的截图信息
         */
        if (!taskInfo.isSubmitScreenshot()) {
            screenshotLayout.setVisibility(View.GONE);
        } else {
            screenshotLayout.setVisibility(View.VISIBLE);
            if(submitImageUrls != null){
                // Slot index i is shared by the example click, the screenshot click, the store
                // slot and the request code that bindScreenshotPicker maps back to this child.
                for (int i = 0; i < submitImageUrls.size(); i++) {
                    final ScreenshotItemView screenshotItem = new ScreenshotItemView(this);
                    try {
                        screenshotItem.setExample(submitImageUrls.get(i));
                        screenshotItem.setExampleClick(i, taskInfo);
                        screenshotItem.setScreenshotClick(i);

                        // Each slot listens for CPA_SCREENSHOT_SHOW, which onResume posts, and
                        // bindTo ties the subscription to this activity so onDestroy's unregister
                        // removes it.
                        EventBus.getInstance().subscribe("CPA_SCREENSHOT_SHOW", Boolean.valueOf(""),
                                new EventBus.Observer<Boolean>() {
                                    @Override
                                    public void onChanged(Boolean aBoolean) {
                                        if (aBoolean) {
                                            screenshotItem.showScreenshot();
                                        } else {
                                            screenshotItem.hideScreenshot();
                                        }
                                    }
                                }).bindTo(this);
                        screenshotContainer.addView(screenshotItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without an identity section above, the screenshot section's top line is hidden.
                if (!taskInfo.isSubmitIdentity() && submitIdentities.isEmpty()) {
                        topLine.setVisibility(View.INVISIBLE);
                    }
            }else {
                screenshotLayout.setVisibility(View.GONE);
            }

        }

        /**
         * 只领取任务 不需要提交信息
         * */
        if (!taskInfo.isSubmitScreenshot() && !taskInfo.isSubmitIdentity()) {
            // A receive-only task shows no submit area at all.
            taskSubmitLayout.setVisibility(View.GONE);
            screenshotLayout.setVisibility(View.GONE);
            screenshotContainer.setVisibility(View.GONE);
        }

        /**
         *UI详情Load数据
         * */

        {
            ImageLoader.getInstance().load(taskInfo.getTaskIcon(),(ImageView) findViewById(R.id.iv_icon));
            ((TextView) findViewById(R.id.tv_title)).setText(taskInfo.getTaskName());
            ((TextView) findViewById(R.id.tv_price)).setText(taskInfo.getPriceDes());
            ((TextView) findViewById(R.id.tv_price)).setTextColor(ThemeStyleManager.getInstance().getTextColor());
            // Before API 24 the flag-taking fromHtml overload is unavailable, so the introduction
            // first passes through stripHtml and is parsed with the one-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ((TextView) findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(stripHtml(taskInfo.getTaskIntroduce())));
            } else {
                ((TextView) findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(taskInfo.getTaskIntroduce(), Html.FROM_HTML_MODE_COMPACT));
            }
            // setBackground requires API 16, so older devices keep the layout's background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startButton.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 5));
            }

            // For a task already underway, the button reads "submit info" once screenshots are
            // required and the current step is past runApp, otherwise "continue task";
            // PROGRESS_BAR_STATE "1" is posted as well.
            if (taskInfo.isUnderway()) {
                startButton.setText(taskInfo.isSubmitScreenshot() && taskInfo.getCurrentStep() > TaskStep.runApp.value ? "提交信息" : "继续任务");
                EventBus.getInstance().post("PROGRESS_BAR_STATE", "1");
            }
        }
    }

    /*
     * 处理从相册选取的截图
     * */
    private void bindScreenshotPicker() {

        // The request code doubles as the slot index, so results outside 0..childCount-1 are
        // ignored, as are non-OK results and intents without data. The picture is displayed only
        // if the store accepted the path, which it refuses when another slot already holds it.
        registerEvent(EventType.ACTIVITY_RESULT, new EventListener<ActivityResultEvent>() {
            @Override
            public void onEvent(ActivityResultEvent event) {
                if (event == null) {
                    return;
                }

                Intent intent = event.getData();
                if (intent == null) {
                    return;
                }

                int position = event.getRequestCode();
                int resultCode = event.getResultCode();

                if (position >= 0 && position < screenshotContainer.getChildCount()) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent.getData() != null) {
                            String path = CoroutineHelper.getPathFromUri(intent.getData(), ActivityTracker.getCurrentContext());
                            if (screenshotStore.setScreenshotPath(position, path)) {
                                ImageLoader.getInstance().load(intent.getData().toString(),
                                        (ImageView) screenshotContainer.getChildAt(position).findViewById(R.id.iv_screenshot));
                            }
                        }
                    }
                }
            }
        });
    }

    /*
    * 点击事件
    * */
    @Override
    public void onClick(View v) {
        // For every initial-step type the click ends in taskRunner.pauseTask(). When submission is
        // not yet possible (type 1: canSubmitInfo false and step below 5; types 2 and 3:
        // canSubmitInfoEarly false and step below 2) it runs on every click; otherwise fast double
        // clicks are filtered out.
        if (v.getId() == R.id.btnStart) {
            if (initialStepType == 1) {
                if (!taskRunner.canSubmitInfo() && taskInfo.getCurrentStep() < 5) {
                    taskRunner.pauseTask();
                } else {
                    if (!ClickUtils.isFastDoubleClick()) {
                        taskRunner.pauseTask();
                    }
                }
            }
            if (initialStepType == 2) {
                if (!taskRunner.canSubmitInfoEarly() && taskInfo.getCurrentStep() < 2) {
                    taskRunner.pauseTask();
                } else {
                    if (!ClickUtils.isFastDoubleClick()) {
                        taskRunner.pauseTask();
                    }
                }
            }
            if (initialStepType == 3) {
                if (!taskRunner.canSubmitInfoEarly() && taskInfo.getCurrentStep() < 2) {
                    taskRunner.pauseTask();
                } else {
                    if (!ClickUtils.isFastDoubleClick()) {
                        taskRunner.pauseTask();
                    }
                }
            }
        } else if (v.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    /*
    * 返回时确认是否放弃当前任务
    * */

    @Override
    public void onBackPressed() {
        // Leaves at once only when the controller is before step two and the task is not underway;
        // otherwise a dialog offers "abandon" or "continue task", and the latter has no callback.
        if (!taskRunner.isAtStepTwoOrLater() && !taskInfo.isUnderway()) {
            super.onBackPressed();
        } else {
            NoticeDialog.builder(this)
                    .setTitle("温馨提示")
                    .setDesc("是否放弃当前任务？")
                    .setCancelButton("放弃", new NoticeDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            // Set first so onDestroy skips its own restartTask call, because the
                            // release listener already calls it before finishing.
                            abandoned = true;
                            loadingDialog = WaitingDialog.builder(CpaTaskDetailActivity.this);
                            loadingDialog.show();
                            String dataUrl = "";
                            try {
                                // Cancels any download keyed by the first initial step's FileUrl;
                                // a JSON error skips the cancel but the release still runs.
                                JSONObject jsonStep = new JSONObject(taskInfo.getCpaTaskInitialSteps().get(0));
                                dataUrl = jsonStep.getString("FileUrl");
                                HttpClientFactory.DownloadClient.cancel((Object) dataUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The release chain, keyed "DEFAULT_TASK_RELEASE" and seeded with the
                            // task id, runs CpaStringTask then CpaListRefreshTask. The listener
                            // acts only once childIndex equals children, and only then dismisses
                            // the dialog, restarts the controller's task and finishes.
                            TaskMap.createChainWithValue("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId()))
                                    .addTask(new CpaStringTask())
                                    .addTask(new CpaListRefreshTask())
                                    .build()
                                    .setListener(new TaskHolder() {
                                        @Override
                                        public void onScrollEnd(Task task, TaskRunState state, int childIndex, int children, boolean byUser, boolean childChanged) {
                                            Log.e("XXXXXXXX", String.valueOf(childIndex));
                                            Log.e("XXXXXXXX", String.valueOf(children));
                                            if (childIndex == children) {
                                                loadingDialog.dismiss();
                                                taskRunner.restartTask();
                                                CpaTaskDetailActivity.this.finish();
                                            }
                                        }
                                    })
                                    .execute();
                        }
                    })
                    .setConfirmButton("继续任务", null)
                    .show();
        }
    }

    /*
    * 根据任务进度更新输入框和截图的可用状态
    * */
    @Override
    protected void onResume() {
        super.onResume();
        // Inputs are looked up on every resume because a row exists only for identity types the
        // task submits.
        EditText editText1 = null;
        EditText editText2 = null;
        EditText editText3 = null;
        if (identityView1 !=null){
            editText1 = identityView1.findViewById(R.id.et_step);
        }
        if (identityView2 !=null){
            editText2 = identityView2.findViewById(R.id.et_step);
        }
        if (identityView3 !=null){
            editText3 = identityView3.findViewById(R.id.et_step);
        }
        // Type 1 locks inputs and hides screenshots while canSubmitInfo is false and the current
        // step is below 5, posting the event immediately.
        if (initialStepType == 1) {
            if (!taskRunner.canSubmitInfo() && taskInfo.getCurrentStep() < 5) {
                EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", false);
                if (editText1 != null) {
                    editText1.setEnabled(false);
                }
                if (editText2 != null) {
                    editText2.setEnabled(false);
                }
                if (editText3 != null) {
                    editText3.setEnabled(false);
                }
            } else {
                EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", true);
                if (editText1 != null) {
                    editText1.setEnabled(true);
                }
                if (editText2 != null) {
                    editText2.setEnabled(true);
                }
                if (editText3 != null) {
                    editText3.setEnabled(true);
                }
            }
        }

        // Type 2 uses the earlier threshold (step below 2) and posts after a delay: 1 s to hide,
        // or 2 s to show along with a "please submit info" toast when screenshots or identity are
        // required.
        if (initialStepType == 2) {
            if (!taskRunner.canSubmitInfoEarly() && taskInfo.getCurrentStep() < 2) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", false);
                    }
                }, 1000);

                if (editText1 != null) {
                    editText1.setEnabled(false);
                }
                if (editText2 != null) {
                    editText2.setEnabled(false);
                }
                if (editText3 != null) {
                    editText3.setEnabled(false);
                }
            } else {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (taskInfo.isSubmitScreenshot() || taskInfo.isSubmitIdentity()) {
                            ToastUtils.getInstance().show("请提交信息");
                        }
                        EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", true);
                    }
                }, 2000);
                if (editText1 != null) {
                    editText1.setEnabled(true);
                }
                if (editText2 != null) {
                    editText2.setEnabled(true);
                }
                if (editText3 != null) {
                    editText3.setEnabled(true);
                }
            }
        }


        if (initialStepType == 3) {

            // Type 3 without a package name follows the type 2 rule; with a package name it
            // follows the type 1 threshold (step below 5) but keeps the delayed posts, and its
            // toast is shown without checking what the task requires.
            if (packageName.isEmpty()) {
                if (!taskRunner.canSubmitInfoEarly() && taskInfo.getCurrentStep() < 2) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", false);
                        }
                    }, 1000);
                    if (editText1 != null) {
                        editText1.setEnabled(false);
                    }
                    if (editText2 != null) {
                        editText2.setEnabled(false);
                    }
                    if (editText3 != null) {
                        editText3.setEnabled(false);
                    }
                } else {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (taskInfo.isSubmitScreenshot() || taskInfo.isSubmitIdentity()) {
                                ToastUtils.getInstance().show("请提交信息");
                            }
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", true);
                        }
                    }, 2000);

                    if (editText1 != null) {
                        editText1.setEnabled(true);
                    }
                    if (editText2 != null) {
                        editText2.setEnabled(true);
                    }
                    if (editText3 != null) {
                        editText3.setEnabled(true);
                    }
                }
            } else {
                if (!taskRunner.canSubmitInfo() && taskInfo.getCurrentStep() < 5) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", false);
                        }
                    }, 1000);
                    if (editText1 != null) {
                        editText1.setEnabled(false);
                    }
                    if (editText2 != null) {
                        editText2.setEnabled(false);
                    }
                    if (editText3 != null) {
                        editText3.setEnabled(false);
                    }
                } else {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().show("请提交信息");
                            EventBus.getInstance().post("CPA_SCREENSHOT_SHOW", true);
                        }
                    }, 2000);
                    if (editText1 != null) {
                        editText1.setEnabled(true);
                    }
                    if (editText2 != null) {
                        editText2.setEnabled(true);
                    }
                    if (editText3 != null) {
                        editText3.setEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the EventBus subscriptions bound to this activity, including every screenshot
        // slot's observer.
        EventBus.getInstance().unregister(this);
        if (taskInfo == null) {
            return;
        }
        // 清除未处理的消息，防止内存泄露
        StepItemView.qrSaveHandler.removeCallbacksAndMessages(null);
        // After an abandon, the release listener has already called restartTask, so it runs here
        // only on a normal exit.
        if (!abandoned) {
            taskRunner.restartTask();
        }
    }

    /**
     * Removes every tag except opening br, strong and span tags, case-insensitively; closing tags
     * such as </strong> do not match the exception and are removed too. Example:
     * "<p>A<br/>B</strong></p>" becomes "A<br/>B"; the result is trimmed, and html must be
     * non-null.
     */
    public static String stripHtml(String html) {
        final Pattern REMOVE_TAGS = Pattern.compile("(?!<(br|strong|span).*?>)<.*?>",Pattern.CASE_INSENSITIVE);
        Matcher m = REMOVE_TAGS.matcher(html);
        return m.replaceAll("").trim();
    }


    /**
     * Returns the store's live list, so the capture side sees each slot as soon as it is set.
     */
    @Override
    public List<String> getScreenshotPaths() {
        return screenshotStore.screenshotPaths;
    }
}
