/*
 * Runs the detail screen of a single ASO task. It builds a chain of step contexts keyed by the
 * task id and reflects that chain's progress callbacks in the start button, a floating hint
 * window, toasts and dialogs. initController must run first, because it fills the message table,
 * builds the chain and looks up the button and floating window that the listener writes to.
 * releaseTask starts the chain; startTask detaches the window, unregisters the chain and launches
 * a separate release chain chosen by how far the task got. currentStepIndex, written by the
 * listener, is the shared state read by isProgressReached and canUploadCapture. On completion,
 * showAdReward closes the screen through one of three dialogs.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.dialog.AsoNoticeDialog;
import com.yj.mcsdk.dialog.NoticeDialog;
import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.floating.FloatingWindow;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.WebViewActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.aso.list.detail.task.AppCheckTask;
import com.yj.mcsdk.module.aso.list.detail.task.AppInstallAction;
import com.yj.mcsdk.module.aso.list.detail.task.AppRunningCaptureConnectionAction;
import com.yj.mcsdk.module.aso.list.detail.task.AppStoreCheckAction;
import com.yj.mcsdk.module.aso.list.detail.task.AsoActionStep;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureAction;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.aso.list.detail.task.AsoStepID;
import com.yj.mcsdk.module.aso.list.detail.task.AsoTaskApplyAction;
import com.yj.mcsdk.module.aso.list.detail.task.CaptureStep;
import com.yj.mcsdk.module.aso.list.detail.task.PermissionCheckTask;
import com.yj.mcsdk.module.aso.list.detail.task.RefreshListTask;
import com.yj.mcsdk.module.aso.list.detail.task.TaskReleaseAction;
import com.yj.mcsdk.module.aso.list.task.AsoTaskOpenTask;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskHolder;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.Logger;
import com.yj.mcsdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AsoTaskDetailController {

    /**
     * Passed into AppRunningCaptureConnectionAction when the chain is built, and read by
     * firstEmptyCaptureIndex for the list of screenshot paths.
     */
    private AsoCaptureSource stepSource;
    /**
     * Chain built by buildTaskChain; it stays null until initController has run, and startTask and
     * releaseTask both return early on null.
     */
    private Task task;
    private AsoTaskInfo taskInfo;
    /**
     * Step id to message table. onScrollStatusChanged only checks whether an entry is empty to
     * decide if the button shows the step name; the text itself is never displayed.
     */
    private SparseArray<String> stepMessages = new SparseArray<>();
    private Button startButton;
    /**
     * Start index of the most recently started section, written by onScrollStart; it is 0 before
     * any callback arrives.
     */
    private int currentStepIndex;
    private Activity activity;
    private ImageView iconView;
    private TextView titleText;
    private FloatingWindow floatingWindow;


    /**
     * True once a section starting at index 2 or later has begun. Example: after sections 0 and 1
     * it is false, so startTask only refreshes the list; at 2 it also queues TaskReleaseAction.
     */
    boolean isProgressReached() {
        return currentStepIndex >= 2;
    }

    /**
     * Both conditions must hold: a section past RUN_APP has started and the task is a screenshot
     * task. onScrollStarted uses this to choose between "上传截图" and "继续任务".
     */
    boolean canUploadCapture() {
        if (currentStepIndex > AsoActionStep.RUN_APP.code) {
            if (taskInfo.isScreenshot()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化控制器
     *
     * @param taskInfo 任务配置信息
     */
    void initController(Activity activity, AsoTaskInfo taskInfo, AsoCaptureSource stepSource) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.stepSource = stepSource;
        // taskInfo must be assigned before this call, because the message table reads
        // taskInfo.getAppName(). buildTaskChain tolerates a null taskInfo, but this step does not.
        initStepMessages();
        buildTaskChain();
        startButton = activity.findViewById(R.id.btnStart);
        // Places the window at x 0 and y three quarters of the screen height, with top gravity.
        // Example: on a 1920 px tall screen, y = 1920 * 3 / 4 = 1440.
        floatingWindow = FloatingWindow.create(0, DensityUtil.getScreenHeight() * 3 / 4, Gravity.TOP);

        FloatingWindow inner = floatingWindow;
        BaseActivity hostActivity = ActivityTracker.findBaseActivity();
        // The view is inflated from the application context with no parent. It is attached to the
        // BaseActivity found by ActivityTracker, not to this controller's activity.
        View floatingView = LayoutInflater.from(ActivityTracker.getAppContext()).inflate(R.layout.mc_layout_flaoting_window, null, false);
        inner.attach(hostActivity, floatingView);
        titleText = floatingView.findViewById(R.id.tv);
        iconView = floatingView.findViewById(R.id.image);
        // The cancel icon only hides the window. It stays attached until startTask calls detach.
        floatingView.findViewById(R.id.imageCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingWindow.hide();

            }
        });
    }

    /**
     * 结束当前任务，并发起任务释放
     */
    void startTask() {
        // Detaching comes before the null check, so the floating window is removed even when no
        // chain was ever built.
        floatingWindow.detach();
        if (task == null) {
            return;
        }
        // The finished or abandoned chain is unregistered by name. Every follow-up chain is
        // created under DEFAULT_TASK_RELEASE with the task id as its value.
        TaskMap.removeTask(this.task.getName());
        // A completed chain needs no release action, only a list refresh, and it is cleared
        // without calling stopActive.
        if (task.isCompleted()) {
            TaskMap.createChainWithValue("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId()))
                    .attachContext(new RefreshListTask())
                    .build().start();
            task.cancelAndClear();
            return;
        }

        if (!task.isCompleted()) {
            task.stopActive();
        }

        // Past the progress threshold a TaskReleaseAction is attached ahead of the list refresh;
        // an earlier exit only refreshes the list.
        if (isProgressReached()) {
            TaskMap.createChainWithValue("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId()))
                    .attachContext(new TaskReleaseAction())
                    .attachContext(new RefreshListTask())
                    .build().start();
        } else {
            TaskMap.createChainWithValue("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId()))
                    .attachContext(new RefreshListTask())
                    .build().start();

        }
        // Clearing comes after the release chain has started, on both branches.
        task.cancelAndClear();
    }


    /**
     * Opens the system content picker filtered to any image type. The result arrives in the
     * activity's onActivityResult under requestCode.
     */
    private void pickImage(int requestCode) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the first slot with an empty path, the list size when every slot is filled, or 0 for
     * a null or empty list. Example: ["a", "", "b"] gives 1, and ["a", "b"] gives 2.
     */
    private int firstEmptyCaptureIndex() {
        List<String> realCapture = stepSource.getScreenshotPaths();
        if (realCapture == null || realCapture.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < realCapture.size(); i++) {
            if (TextUtils.isEmpty(realCapture.get(i))) {
                return i;
            }
        }
        return realCapture.size();
    }

    /**
     * A null list or an index past the end shows nothing. Example: with two messages, index 2 is
     * skipped silently.
     */
    private void showToast(ArrayList<String> messages, int index) {
        if (messages != null && messages.size() > index) {
            ToastUtils.getInstance().show(ThemeStyleManager.applyColorToHtml(messages.get(index)), Toast.LENGTH_LONG);
        }
    }

    /**
     * Entries that hold empty strings leave the button text unchanged when their step fires.
     * Entries holding "%s" are stored unformatted, because only emptiness is checked.
     */
    private void initStepMessages() {

        stepMessages.put(AsoStepID.ERROR, "");
        stepMessages.put(AsoStepID.REQUEST_USAGE, "正在申请应用查看使用情况权限");
        stepMessages.put(AsoStepID.REQUEST_USAGE_SUCCESS, "申请应用查看使用情况权限成功");
        stepMessages.put(AsoStepID.REQUEST_FLOATING, "正在申请悬浮窗权限");
        stepMessages.put(AsoStepID.REQUEST_FLOATING_SUCCESS, "申请悬浮窗权限成功");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE, "正在申请读写外存储权限");
        stepMessages.put(AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS, "申请读写外存储权限成功");

        stepMessages.put(AsoStepID.APPLY_TASK, "任务申请中......");
        stepMessages.put(AsoStepID.APPLY_TASK_SUCCESS, "申请任务成功");

        stepMessages.put(AsoStepID.PUSH_TASK_STATE_FAILURE, "");
        // 检查目标应用是否在前台
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", taskInfo.getAppName()));
        stepMessages.put(AsoStepID.TARGET_APP_IS_RUNNING, String.format("%s已经打开", taskInfo.getAppName()));

        // 上报目标App运行状态
        stepMessages.put(AsoStepID.START_PUSH_APP_RUNNING_STEP, "");
        stepMessages.put(AsoStepID.PUSH_APP_RUNNING_STEP_SUCCESS, "");

        stepMessages.put(AsoStepID.COUNT_APP_RUNNING_TIME, "%s");
        stepMessages.put(AsoStepID.APP_RUNNING_COMPLETE, "运行任务已完成");

        // 检查应用商城
        stepMessages.put(AsoStepID.CHECK_APP_STORE_INSTALL_CONDITION, "正在检查应用商城是否安装");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE, "开始下载应用商城");
        stepMessages.put(AsoStepID.DOWNLOAD_APP_STORE_SUCCESS, "应用商城下载成功");
        stepMessages.put(AsoStepID.START_INSTALL_APP_STORE, "正在安装应用商城");
        stepMessages.put(AsoStepID.INSTALL_APP_STORE_SUCCESS, "已经安装应用商城");
        // 检查应用商城是否运行
        stepMessages.put(AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION, "正在检查应用商城的运行状况");
        stepMessages.put(AsoStepID.LAUNCH_APP_STORE, "正在打开应用商城");
        stepMessages.put(AsoStepID.APP_STORE_RUNNING, "已经进入应用商城");
        // 上报应用商城的运行状态
        stepMessages.put(AsoStepID.START_PUSH_APP_STORE_RUNNING, "");
        stepMessages.put(AsoStepID.PUSH_APP_STORE_RUNNING_SUCCESS, "");

        // 检查目标应用安装
        stepMessages.put(AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION, "");
        stepMessages.put(AsoStepID.TARGET_APP_INSTALLED, String.format("%s已安装成功", taskInfo.getAppName()));
        // 上报目标应用安装的进度
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_DOWNLOAD_STEP, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.START_PUSH_TARGET_APP_INSTALLED, "");
        stepMessages.put(AsoStepID.PUSH_TARGET_APP_INSTALLED_SUCCESS, "");
        // 卸载目标应用
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP, "正在卸载已经存在的任务软件");
        stepMessages.put(AsoStepID.UNINSTALL_TARGET_APP_SUCCESS, "卸载完成, 点击继续");

        stepMessages.put(AsoStepID.ENABLE_UPLOAD_CAPTURE, "正在准备截图上传");
        stepMessages.put(AsoStepID.DISABLE_UPLOAD_CAPTURE, "截图数量不足");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_SUCCESS, "");
        stepMessages.put(AsoStepID.COMPRESS_CAPTURE_FAILURE, "截图压缩失败，请检查图片");


        // 上传组图
        stepMessages.put(AsoStepID.START_PUSH_CAPTURE_STEP, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_CAPTURE_STEP_FAILURE, "");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_SUCCESS, "%s");
        stepMessages.put(AsoStepID.UPLOAD_CAPTURE_FAILURE, "%s");
        // 上报完成状态
        stepMessages.put(AsoStepID.START_PUSH_COMPLETE, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_SUCCESS, "");
        stepMessages.put(AsoStepID.PUSH_COMPLETE_FAILURE, "更新任务状态失败,任务停止");

        stepMessages.put(AsoStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, "");
    }

    /**
     * Without a taskInfo no chain is built, and task stays null. The chain is keyed by the task id
     * string, carries taskInfo as its value, and its step contexts are attached in the order
     * shown.
     */
    private void buildTaskChain() {
        if (taskInfo == null) {
            return;
        }
        task = TaskMap.createChainWithValue(String.valueOf(taskInfo.getId()), taskInfo)
                .attachContext(new PermissionCheckTask())// 检查权限
                .attachContext(new AsoTaskApplyAction()) // 任务申请
                .attachContext(new AppCheckTask())// 检查目标应用是否安装
                .attachContext(new AppStoreCheckAction()) // 检查应用商城
                .attachContext(new AppInstallAction()) // 检查目标应用安装进度
                .attachContext(new CaptureStep())// 截图
                .attachContext(new AppRunningCaptureConnectionAction(stepSource))
                .attachContext(new AsoCaptureAction())// 图片压缩
                .build()
                .addListener(new TaskHolder() {
                    @Override
                    public void onScrollStart(Task task, TaskRunState taskState, int sectionStart, int sectionEnd, boolean isNotFirst) {
                        super.onScrollStart(task, taskState, sectionStart, sectionEnd, isNotFirst);
                        // Recording sectionStart here is what drives isProgressReached and
                        // canUploadCapture.
                        currentStepIndex = sectionStart;
                    }

                    @Override
                    public void onScrollProgress(Task task, TaskRunState taskState, int sectionStart, int sectionEnd, float start, float end, boolean isNotFirst) {
                        super.onScrollProgress(task, taskState, sectionStart, sectionEnd, start, end, isNotFirst);
                        // During the store check, start is shown as a download percentage in the
                        // button. During RUN_APP, the elapsed and remaining seconds are only
                        // logged and truncated to ints. Example: start 12.7 and end 60 log 12
                        // elapsed and 47 remaining.
                        if (sectionStart == AsoActionStep.STORE_CHECK.code) {
                            startButton.setText(String.format("正在下载“%s”，%s", taskInfo.getAppMarketName(), start + "%"));
                        } else if (sectionStart == AsoActionStep.RUN_APP.code) {
                            Logger.logError(String.format("已运行%s秒,剩余%s秒", (int) start, (int) (end - start)));
                        }
                    }

                    @Override
                    public void onScrollStarted(Task task, TaskRunState taskState, int sectionStart, int sectionEnd, boolean isNotFirst) {
                        // Each time a section has started, the button is relabelled and any
                        // visible floating hint is hidden.
                        if (canUploadCapture()) {
                            startButton.setText("上传截图");
                        } else {
                            startButton.setText("继续任务");
                        }
                        floatingWindow.hide();
                    }

                    @Override
                    public void onScrollStatus(Task task, TaskRunState taskState, StepStatus step, int sectionStart, int sectionEnd, boolean isNotFirst) {
                        // The store download and permission prompts go through showConfirmDialog,
                        // which locks the chain until the user either confirms (unlock) or cancels
                        // (stop).
                        if (step.getId() == AsoStepID.DOWNLOAD_APP_STORE) {
                            showConfirmDialog(task, String.format("手机中未检查到[%s]\n将为您自动下载\n下载后根据提示完成任务", taskInfo.getAppMarketName()), "知道了");
                        } else if (step.getId() == AsoStepID.REQUEST_USAGE) {
                            showConfirmDialog(task, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (step.getId() == AsoStepID.REQUEST_FLOATING) {
                            showConfirmDialog(task, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (step.getId() == AsoStepID.PUSH_TASK_STATE_FAILURE ||
                                step.getId() == AsoStepID.PUSH_CAPTURE_STEP_FAILURE ||
                                step.getId() == AsoStepID.PUSH_COMPLETE_FAILURE) {
                            showTaskInvalid();
                        } else if (step.getId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            // 不允许上传的提示
                            task.stopActive();
                            if (!isNotFirst && getProgress() == 1) {
                                ToastUtils.getInstance().show("请上传截图");
                            } else if (isNotFirst) {
                                ToastUtils.getInstance().show("截图数量不够");
                            }
                        } else if (step.getId() == AsoStepID.IS_IN_CURRENT && sectionStart == AsoActionStep.RUN_APP.code) {
                            if (!isNotFirst) {
                                task.stopActive();
                            }
                        }
                    }

                    @Override
                    public void onScrollStatusChanged(Task task, TaskRunState taskState, StepStatus step, int sectionStart, int sectionEnd, boolean isInCurrentSection) {
                        // SparseArray.get returns null for ids missing from the table, and
                        // TextUtils.isEmpty treats null as empty, so unmapped steps also keep the
                        // current button text.
                        String message = stepMessages.get(step.getId());
                        Logger.logError(step.getName().toString());
                        if (!TextUtils.isEmpty(message)) {
                            startButton.setText(step.getName().toString());
                        }
                        // An error step only hides the hint window; later branches are skipped for
                        // it.
                        if (step.getStatus() == StepStatus.Status.ERROR) {
                            floatingWindow.hide();
                        } else if (step.getId() == AsoStepID.TARGET_APP_IS_RUNNING) {
                            floatingWindow.hide();
                            if (taskInfo.isScreenshot()) {
                                showToast(taskInfo.getScreenshotToasts(), 1);
                            } else {
                                showToast(taskInfo.getOptimizationToasts(), 1);
                            }
                        } else if (step.getId() == AsoStepID.APP_STORE_RUNNING) {
                            // The first guide line, taken from the screenshot or optimization list
                            // to match the task type, fills the floating window along with the app
                            // icon before the window is shown.
                            titleText.setText(ThemeStyleManager.applyColorToHtml((taskInfo.isScreenshot() ? taskInfo.getScreenshotSteps() : taskInfo.getOptimizationSteps()).get(0)));
                            ImageLoader.getInstance().load(taskInfo.getAppIcon(), iconView);
                            floatingWindow.show();
                            if (taskInfo.isScreenshot()) {
                                showToast(taskInfo.getScreenshotToasts(), 0);
                            } else {
                                showToast(taskInfo.getOptimizationToasts(), 0);
                            }
                        } else if (step.getId() == AsoStepID.ENABLE_UPLOAD_CAPTURE ||
                                step.getId() == AsoStepID.DISABLE_UPLOAD_CAPTURE) {
                            startButton.setText("上传截图");
                        }
                    }


                    @Override
                    public void onScrollEnd(Task task, TaskRunState taskState, int sectionStart, int sectionEnd, boolean isNotFirst, boolean isInCurrentSection) {
                        // Matching start and end indexes trigger the reward dialog and the final
                        // label: "待审核" for screenshot tasks and "完成任务" for the others.
                        if (sectionStart == sectionEnd) {
                            showAdReward();
                            if (taskInfo.isScreenshot()) {
                                startButton.setText("待审核");
                            } else {
                                startButton.setText("完成任务");
                            }
                        } else if (sectionStart == AsoActionStep.RUN_APP.code) {
                            // The end-of-run toast shows only when the end is reported outside the
                            // current section; the hint window is hidden either way.
                            if (!isInCurrentSection) {
                                if (taskInfo.isScreenshot()) {
                                    showToast(taskInfo.getScreenshotToasts(), 2);
                                } else {
                                    showToast(taskInfo.getOptimizationToasts(), 2);
                                }
                            }
                            floatingWindow.hide();
                        }
                    }
                });
    }

    /**
     * Requests ads with arguments 1 and 1. The listener receives the ad list together with an
     * optional next ASO task, and the choice of dialog depends on those two.
     */
    private void showAdReward() {
        TaskApiClient.getInstance().loadAds(1, 1, new SDKManager.AdListener() {
            @Override
            public void onLoad(final ArrayList<AdItem> list, final AsoTaskInfoImpl asoTaskInfo, CpaTaskInfoImpl cpaTaskInfo) {
                // With no ads, a missing next ASO task gives a plain finish dialog. Otherwise the
                // next task is offered, and every button path finishes this activity.
                if (list.isEmpty()) {
                    if (asoTaskInfo == null) {
                        NoticeDialog.builder(activity)
                                .setTitle("任务已完成")
                                .setFlag(R.drawable.task_finish)
                                .setCancelCallback(new NoticeDialog.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        activity.finish();

                                    }
                                })
                                .setConfirmButton("继续赚钱", new NoticeDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        activity.finish();
                                    }
                                })
                                .show();
                    } else {

                        AsoNoticeDialog.builder(activity)
                                .bindAsoTask(asoTaskInfo)
                                .setTitle("任务已完成，继续下一个任务！")
                                .setCancelButton("关闭", new AsoNoticeDialog.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                        activity.finish();
                                    }
                                })
                                .setConfirmButton("开始任务", new AsoNoticeDialog.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // This activity is finished first. The next task is then
                                        // passed in a Bundle under "data" to a chain named
                                        // DEFAULT_TASK_ID_ASO_LIST that runs AsoTaskOpenTask.
                                        activity.finish();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("data", asoTaskInfo);
                                        TaskMap.createChainWithValue("DEFAULT_TASK_ID_ASO_LIST", bundle)
                                                .attachContext(new AsoTaskOpenTask()).build().start();
                                    }
                                }).show();
                    }
                } else {
                    // Builds the reward text with two red spans. Example: priceDes "+0.5元" becomes
                    // "获得0.5元, 单击\"查看\"额外获得X". The first span runs from index 2, just after "获得",
                    // to the first comma. The second starts 4 characters after "额外", which skips
                    // "额外获得", so only X is red.
                    String showAmount = taskInfo.getPriceDes().replace("+", "");
                    String desc = "获得" + showAmount + ", 单击\"查看\"额外获得" + list.get(0).getShowAmount();
                    SpannableStringBuilder style = new SpannableStringBuilder(desc);
                    style.setSpan(new ForegroundColorSpan(Color.RED), 2, desc.indexOf(","),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.RED), desc.indexOf("额外") + 4, desc.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AsoNoticeDialog.builder(activity)
                            .setBanner(list.get(0).getImageUrl())
                            .setTitle("任务已完成")
                            .setDesc(style)
                            .setCancelButton("关闭", new AsoNoticeDialog.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    activity.finish();
                                }
                            })
                            .setConfirmButton("查看并领取", new AsoNoticeDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // Exposure is reported for the first ad's URL, and the
                                    // callback ignores the result.
                                    TaskApiClient.getInstance().reportAdExposure(list.get(0).getAdUrl(), new SDKManager.ReportAdListener() {
                                        @Override
                                        public void onFinish(boolean isSuccess) {

                                        }
                                    });
                                    // The web page is opened from whatever ActivityStack reports
                                    // as the top activity, and the first ad's URL is passed under
                                    // the key "url".
                                    activity.finish();
                                    Intent intent = new Intent(ActivityStack.getInstance().getTopActivity(), WebViewActivity.class);
                                    intent.putExtra("url", list.get(0).getAdUrl());
                                    ActivityStack.getInstance().getTopActivity().startActivity(intent);
                                }
                            })
                            .show();
                }
            }
        });

    }


    /**
     * The lock is taken synchronously before the dialog is posted. Unlike showConfirmDialog,
     * neither button here calls unlock or stopActive.
     */
    private void showUploadHint(final Task task) {
        // 先给个提示
        task.lock();
        ThreadManager.getTaskGroup(this).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.builder(activity)
                        .setTitle("温馨提示")
                        .setDesc("请上传截图")
                        .setCancelCallback(new NoticeDialog.CancelCallback() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setConfirmButton("继续任务", new NoticeDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                            }
                        })
                        .show();
            }
        });

    }


    /**
     * Shown directly rather than posted through ThreadManager. Both cancel and confirm finish the
     * activity.
     */
    private void showTaskInvalid() {
        NoticeDialog.builder(activity)
                .setDesc("任务已失效，请重新申请任务")
                .setCancelCallback(new NoticeDialog.CancelCallback() {
                    @Override
                    public void onCancel() {
                        activity.finish();

                    }
                })
                .setConfirmButton("知道了", new NoticeDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                })
                .show();
    }


    private void showConfirmDialog(final Task current, final String message, final String buttonText) {
        // The lock is taken on the calling thread before the dialog is posted to this controller's
        // ThreadManager group. Confirm releases it with unlock, while cancel calls stopActive
        // without unlocking.
        current.lock();
        ThreadManager.getTaskGroup(this).post(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.builder(activity)
                        .setTitle("温馨提示")
                        .setDesc(message)
                        .setConfirmButton(buttonText, new NoticeDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                current.unlock();
                            }
                        })
                        .setCancelCallback(new NoticeDialog.CancelCallback() {
                            @Override
                            public void onCancel() {
                                current.stopActive();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 启动任务链
     */
    void releaseTask() {
        // task is null until initController has built the chain, so calling this earlier does
        // nothing.
        if (task == null) {
            return;
        }
        task.start();
    }
}
