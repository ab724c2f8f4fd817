/*
 * Drives a sign-in task through a chain of actions and reflects its progress on the hosting
 * activity's start button and in dialogs. start stores the activity, task info and capture source,
 * fills the step-message table, and builds one of two chains with TaskMap whose listener updates
 * currentStep, the button text and the dialogs as actions report progress and status. The two
 * chains differ only in their third, install action. resumeTask starts the chain and releaseTask
 * removes and cancels it, and both return at once when start built none. Permission prompts lock
 * the task until the user confirms or cancels.
 */
package com.yj.mcsdk.module.sign.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.Toast;

import com.yj.mcsdk.R;
import com.yj.mcsdk.dialog.NoticeDialog;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.cpa.list.detail.task.CpaActionStep;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.module.sign.detail.task.AppInstallAction;
import com.yj.mcsdk.module.sign.detail.task.AppInstallViewAction;
import com.yj.mcsdk.module.sign.detail.task.AppRunningCaptureAction;
import com.yj.mcsdk.module.sign.detail.task.AppTaskAction;
import com.yj.mcsdk.module.sign.detail.task.CpaListRefreshAction;
import com.yj.mcsdk.module.sign.detail.task.DirectCompleteAction;
import com.yj.mcsdk.module.sign.detail.task.PermissionCheckAction;
import com.yj.mcsdk.module.sign.detail.task.SignActionStep;
import com.yj.mcsdk.module.sign.detail.task.SignStepCode;
import com.yj.mcsdk.module.sign.detail.task.SignTaskApplyAction;
import com.yj.mcsdk.module.sign.detail.task.SignTaskPhase;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.TaskHolder;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.manager.ThreadManager;
import com.yj.mcsdk.util.ToastUtils;
import com.yj.mcsdk.util.Logger;

public class SignTaskController {

    /**
     * Maps each SignStepCode to a message. The listener only checks whether an entry is empty, so
     * any code mapped to "" or not present leaves the button text alone, while entries such as
     * "%s" count as non-empty.
     */
    private SparseArray<String> stepMessages = new SparseArray<>();
    private Activity activity;
    private Task task;
    private SignTaskInfo taskInfo;
    private AsoCaptureSource asoStep;
    private Button startButton;
    /**
     * Action index last reported by onScrollStart; it stays 0 until the chain reports its first
     * action.
     */
    private int currentStep;

    /**
     * Must run after taskInfo is assigned, because three entries call taskInfo.getTaskName() while
     * the table is filled.
     */
    private void initStepMessages() {
        stepMessages.put(SignStepCode.ERROR, "");
        stepMessages.put(SignStepCode.REQUEST_USAGE, "正在申请应用查看使用情况权限");
        stepMessages.put(SignStepCode.REQUEST_USAGE_SUCCESS, "申请应用查看使用情况权限成功");
        stepMessages.put(SignStepCode.REQUEST_FLOATING, "正在申请悬浮窗权限");
        stepMessages.put(SignStepCode.REQUEST_FLOATING_SUCCESS, "申请悬浮窗权限成功");
        stepMessages.put(SignStepCode.REQUEST_EXTERNAL_STORAGE, "正在申请读写外存储权限");
        stepMessages.put(SignStepCode.REQUEST_EXTERNAL_STORAGE_SUCCESS, "申请读写外存储权限成功");
        stepMessages.put(SignStepCode.APPLY_TASK, "任务申请中......");
        stepMessages.put(SignStepCode.APPLY_TASK_SUCCESS, "申请任务成功");
        stepMessages.put(SignStepCode.PUSH_TASK_STATE_FAILURE, "");
        stepMessages.put(SignStepCode.CHECK_TARGET_APP_RUNNING_CONDITION, String.format("", taskInfo.getTaskName()));
        stepMessages.put(SignStepCode.TARGET_APP_IS_RUNNING, String.format("%s已经打开", taskInfo.getTaskName()));
        stepMessages.put(SignStepCode.START_PUSH_APP_RUNNING_STEP, "");
        stepMessages.put(SignStepCode.PUSH_APP_RUNNING_STEP_SUCCESS, "");
        stepMessages.put(SignStepCode.COUNT_APP_RUNNING_TIME, "%s");
        stepMessages.put(SignStepCode.APP_RUNNING_COMPLETE, "运行任务已完成");
        stepMessages.put(SignStepCode.CHECK_APP_STORE_INSTALL_CONDITION, "正在检查应用商城是否安装");
        stepMessages.put(SignStepCode.DOWNLOAD_APP_STORE, "开始下载应用商城");
        stepMessages.put(SignStepCode.DOWNLOAD_APP_STORE_SUCCESS, "应用商城下载成功");
        stepMessages.put(SignStepCode.START_INSTALL_APP_STORE, "正在安装应用商城");
        stepMessages.put(SignStepCode.INSTALL_APP_STORE_SUCCESS, "已经安装应用商城");
        stepMessages.put(SignStepCode.CHECK_APP_STORE_RUNNING_CONDITION, "正在检查应用商城的运行状况");
        stepMessages.put(SignStepCode.LAUNCH_APP_STORE, "正在打开应用商城");
        stepMessages.put(SignStepCode.APP_STORE_RUNNING, "已经进入应用商城");
        stepMessages.put(SignStepCode.START_PUSH_APP_STORE_RUNNING, "");
        stepMessages.put(SignStepCode.PUSH_APP_STORE_RUNNING_SUCCESS, "");
        stepMessages.put(SignStepCode.CHECK_TARGET_APP_INSTALL_CONDITION, "");
        stepMessages.put(SignStepCode.TARGET_APP_INSTALLED, String.format("%s已安装成功", taskInfo.getTaskName()));
        stepMessages.put(SignStepCode.START_PUSH_TARGET_APP_DOWNLOAD_STEP, "");
        stepMessages.put(SignStepCode.PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS, "");
        stepMessages.put(SignStepCode.START_PUSH_TARGET_APP_INSTALLED, "");
        stepMessages.put(SignStepCode.PUSH_TARGET_APP_INSTALLED_SUCCESS, "");
        stepMessages.put(SignStepCode.UNINSTALL_TARGET_APP, "正在卸载已经存在的任务软件");
        stepMessages.put(SignStepCode.UNINSTALL_TARGET_APP_SUCCESS, "卸载完成, 点击继续");
        stepMessages.put(SignStepCode.ENABLE_UPLOAD_CAPTURE, "正在准备截图上传");
        stepMessages.put(SignStepCode.DISABLE_UPLOAD_CAPTURE, "截图数量不足");
        stepMessages.put(SignStepCode.COMPRESS_CAPTURE, "");
        stepMessages.put(SignStepCode.COMPRESS_CAPTURE_SUCCESS, "");
        stepMessages.put(SignStepCode.COMPRESS_CAPTURE_FAILURE, "截图压缩失败，请检查图片");
        stepMessages.put(SignStepCode.START_PUSH_CAPTURE_STEP, "");
        stepMessages.put(SignStepCode.PUSH_CAPTURE_STEP_SUCCESS, "");
        stepMessages.put(SignStepCode.PUSH_CAPTURE_STEP_FAILURE, "");
        stepMessages.put(SignStepCode.UPLOAD_CAPTURE_SUCCESS, "%s");
        stepMessages.put(SignStepCode.UPLOAD_CAPTURE_FAILURE, "%s");
        stepMessages.put(SignStepCode.START_PUSH_COMPLETE, "");
        stepMessages.put(SignStepCode.PUSH_COMPLETE_SUCCESS, "");
        stepMessages.put(SignStepCode.PUSH_COMPLETE_FAILURE, "更新任务状态失败,任务停止");
        stepMessages.put(SignStepCode.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE, "");
    }

    /**
     * True only once an action after the run-app step has started, since currentStep comes from
     * onScrollStart.
     */
    boolean isPastRunApp() {
        return currentStep > SignActionStep.RUN_APP.code;
    }

    /**
     * True once onScrollStart has reported action index 2 or any later index, and false before the
     * chain reports a step.
     */
    boolean hasReachedInstall() {
        return currentStep >= 2;
    }

    /**
     * The fields are set before initStepMessages, which reads taskInfo. An initialSteps value
     * other than 1 or 3, or 3 with an empty sign-in package name, leaves task null, and
     * releaseTask and resumeTask then do nothing.
     */
    void start(Activity activity, SignTaskInfo taskInfo, AsoCaptureSource step) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.asoStep = step;
        initStepMessages();
        // Initial step 3 with a sign-in package uses the alternative install step
        if (this.taskInfo.getInitialSteps() == 1) {
            startSignFlow();
        } else if (this.taskInfo.getInitialSteps() == 3) {
            if (!this.taskInfo.getSignInApkPackageName().isEmpty()) {
                startSignFlowWithApk();
            }
        }
        // The listeners read startButton only when they fire. It is looked up after the chain is
        // built, and the only task.start() call in this class is in resumeTask.
        startButton = activity.findViewById(R.id.btnStart);
    }

    /**
     * Does nothing when start built no chain. The entry is dropped from TaskMap under the task's name,
     * and a separate chain keyed "DEFAULT_TASK_RELEASE" carries the task id to
     * CpaListRefreshAction. Only then is the task itself cancelled.
     */
    void releaseTask() {
        if (task == null) {
            return;
        }
        TaskMap.removeTask(task.getName());
        // The release chain carries the id as text. For example, id 42 becomes "42", the same text
        // that keys the sign chain removed just above.
        TaskMap.createChainWithValue("DEFAULT_TASK_RELEASE", String.valueOf(taskInfo.getId()))
               .addAction(new CpaListRefreshAction())
               .build()
               .start();
        task.cancelAndClear();
    }

    /**
     * Builds the chain keyed by the task id in text form, with taskInfo as its value. The actions
     * run in the order permission check, task apply, install, app task, running capture, direct
     * completion. The chain is only built and given its listener here.
     */
    private void startSignFlow() {
        if (taskInfo == null) return;
        task = TaskMap.createChainWithValue(String.valueOf(taskInfo.getId()), taskInfo)
                      .addAction(new PermissionCheckAction())
                      .addAction(new SignTaskApplyAction())
                      .addAction(new AppInstallAction())
                      .addAction(new AppTaskAction())
                      .addAction(new AppRunningCaptureAction(asoStep))
                      .addAction(new DirectCompleteAction())
                      .build()
                      .addListener(new TaskHolder() {
                          @Override
                          public void onScrollProgress(Task task, TaskRunState taskState, int actionIndex,
                                                       int totalSteps, float startPercent, float endPercent,
                                                       boolean isForward) {
                              // TaskHolder's own progress handling runs before the log below.
                              super.onScrollProgress(task, taskState, actionIndex, totalSteps, startPercent,
                                                     endPercent, isForward);
                              // For the install phase the two values are logged as whole seconds
                              // run and left. For example, start 12.7 and end 30.0 log 12 and 17,
                              // since the difference 17.3 is cut to 17.
                              if (actionIndex == SignTaskPhase.installApp.value) {
                                  Logger.logError(String.format("已运行%s秒,剩余%s秒",
                                                                (int) startPercent, (int) (endPercent - startPercent)));
                              }
                          }

                          @Override
                          public void onScrollStart(Task task, TaskRunState taskState, int actionIndex,
                                                    int totalSteps, boolean isForward) {
                              super.onScrollStart(task, taskState, actionIndex, totalSteps, isForward);
                              // This is the only place currentStep changes, and isPastRunApp and
                              // hasReachedInstall read it.
                              currentStep = actionIndex;
                          }

                          @Override
                          public void onScrollStarted(Task task, TaskRunState taskState, int actionIndex,
                                                      int totalSteps, boolean isForward) {
                              // Each time an action has started, the button falls back to the
                              // "继续任务" label, and later status text overwrites it.
                              startButton.setText("继续任务");
                          }

                          @Override
                          public void onScrollEnd(Task task, TaskRunState taskState, int actionIndex,
                                                  int totalSteps, boolean isForward, boolean isError) {
                              // Reaching the end of the run-app phase shows the finish dialog
                              // whether or not isError is set, and either of its buttons closes
                              // the activity.
                              if (actionIndex == SignTaskPhase.runApp.value) {
                                  showFinishDialog();
                              }
                          }

                          @Override
                          public void onScrollStatus(Task task, TaskRunState taskState, StepStatus status,
                                                     int actionIndex, int totalSteps, boolean isForward) {
                              // The two permission codes lock the task and ask the user.
                              // Confirming unlocks the task, and cancelling stops it.
                              if (status.getId() == SignStepCode.REQUEST_USAGE) {
                                  showPromptDialog(task, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                              } else if (status.getId() == SignStepCode.REQUEST_FLOATING) {
                                  showPromptDialog(task, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                              } else if (status.getId() == SignStepCode.PUSH_TASK_STATE_FAILURE
                                      || status.getId() == SignStepCode.PUSH_CAPTURE_STEP_FAILURE
                                      || status.getId() == SignStepCode.PUSH_COMPLETE_FAILURE
                                      || status.getId() == SignStepCode.PUSH_FAIL) {
                                  // Any of the four push-failure codes ends the screen through the
                                  // expired-task dialog.
                                  showTaskExpiredDialog();
                              } else if (status.getId() == SignStepCode.IS_IN_CURRENT && actionIndex == CpaActionStep.RUN_APP.code && !isForward) {
                                  task.stopActive();
                              }
                          }

                          @Override
                          public void onScrollStatusChanged(Task task, TaskRunState taskState, StepStatus status,
                                                            int actionIndex, int totalSteps, boolean isForward) {
                              // SparseArray returns null for an unmapped code, and
                              // TextUtils.isEmpty treats null and "" alike, so only codes with
                              // non-empty table text update the button.
                              String msg = stepMessages.get(status.getId());
                              Logger.logError(status.getName().toString());
                              if (!TextUtils.isEmpty(msg)) {
                                  // The button shows the status name, not the table text.
                                  startButton.setText(status.getName().toString());
                              }
                              // These checks run after the text update, so for the two
                              // upload-capture codes the submit label replaces whatever was just
                              // set.
                              if (status.getId() == SignStepCode.APP_RUNNING_COMPLETE) {
                                  ToastUtils.getInstance().show("任务已完成");
                              } else if (status.getId() == SignStepCode.ENABLE_UPLOAD_CAPTURE
                                      || status.getId() == SignStepCode.DISABLE_UPLOAD_CAPTURE) {
                                  startButton.setText("提交信息");
                              }
                          }
                      });
    }

    /**
     * Differs from startSignFlow only in using AppInstallViewAction as the third action. The
     * listener below repeats the same handling.
     */
    private void startSignFlowWithApk() {
        if (taskInfo == null) return;
        task = TaskMap.createChainWithValue(String.valueOf(taskInfo.getId()), taskInfo)
                .addAction(new PermissionCheckAction())
                .addAction(new SignTaskApplyAction())
                .addAction(new AppInstallViewAction())
                .addAction(new AppTaskAction())
                .addAction(new AppRunningCaptureAction(asoStep))
                .addAction(new DirectCompleteAction())
                .build()
                .addListener(new TaskHolder() {
                    @Override
                    public void onScrollProgress(Task task, TaskRunState taskState, int actionIndex,
                                                 int totalSteps, float startPercent, float endPercent,
                                                 boolean isForward) {
                        super.onScrollProgress(task, taskState, actionIndex, totalSteps, startPercent,
                                endPercent, isForward);
                        // Same whole-second log as in startSignFlow, only for the install phase.
                        if (actionIndex == SignTaskPhase.installApp.value) {
                            Logger.logError(String.format("已运行%s秒,剩余%s秒",
                                    (int) startPercent, (int) (endPercent - startPercent)));
                        }
                    }

                    @Override
                    public void onScrollStart(Task task, TaskRunState taskState, int actionIndex,
                                              int totalSteps, boolean isForward) {
                        super.onScrollStart(task, taskState, actionIndex, totalSteps, isForward);
                        // Feeds currentStep for isPastRunApp and hasReachedInstall, as in the
                        // other flow.
                        currentStep = actionIndex;
                    }

                    @Override
                    public void onScrollStarted(Task task, TaskRunState taskState, int actionIndex,
                                                int totalSteps, boolean isForward) {
                        startButton.setText("继续任务");
                    }

                    @Override
                    public void onScrollEnd(Task task, TaskRunState taskState, int actionIndex,
                                            int totalSteps, boolean isForward, boolean isError) {
                        // The end of the run-app phase shows the finish dialog here too.
                        if (actionIndex == SignTaskPhase.runApp.value) {
                            showFinishDialog();
                        }
                    }

                    @Override
                    public void onScrollStatus(Task task, TaskRunState taskState, StepStatus status,
                                               int actionIndex, int totalSteps, boolean isForward) {
                        // Permission codes lock the task behind a prompt, and the push failures
                        // below finish the screen.
                        if (status.getId() == SignStepCode.REQUEST_USAGE) {
                            showPromptDialog(task, "您的手机没有开启使用情况访问权限\n请开启后再试", "现在去开启");
                        } else if (status.getId() == SignStepCode.REQUEST_FLOATING) {
                            showPromptDialog(task, "您的手机没有授予浮窗权限，\n开启后可提示每个步骤任务哦~", "现在去开启");
                        } else if (status.getId() == SignStepCode.PUSH_TASK_STATE_FAILURE
                                || status.getId() == SignStepCode.PUSH_CAPTURE_STEP_FAILURE
                                || status.getId() == SignStepCode.PUSH_COMPLETE_FAILURE
                                || status.getId() == SignStepCode.PUSH_FAIL) {
                            showTaskExpiredDialog();
                        } else if (status.getId() == SignStepCode.IS_IN_CURRENT && actionIndex == CpaActionStep.RUN_APP.code && !isForward) {
                            task.stopActive();
                        }
                    }

                    @Override
                    public void onScrollStatusChanged(Task task, TaskRunState taskState, StepStatus status,
                                                      int actionIndex, int totalSteps, boolean isForward) {
                        // Only codes with non-empty table text change the button, and the
                        // upload-capture check after it takes precedence.
                        String msg = stepMessages.get(status.getId());
                        Logger.logError(status.getName().toString());
                        if (!TextUtils.isEmpty(msg)) {
                            startButton.setText(status.getName().toString());
                        }
                        if (status.getId() == SignStepCode.APP_RUNNING_COMPLETE) {
                            ToastUtils.getInstance().show("任务已完成");
                        } else if (status.getId() == SignStepCode.ENABLE_UPLOAD_CAPTURE
                                || status.getId() == SignStepCode.DISABLE_UPLOAD_CAPTURE) {
                            startButton.setText("提交信息");
                        }
                    }
                });
    }

    /**
     * Colors the text through ThemeStyleManager's HTML helper and shows it as a long toast.
     */
    private void showThemedToast(String text) {
        ToastUtils.getInstance().show(ThemeStyleManager.applyColorToHtml(text), Toast.LENGTH_LONG);
    }

    /**
     * Both the cancel and the confirm callback finish the activity, so either button ends the
     * screen.
     */
    private void showFinishDialog() {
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
    }

    /**
     * Locks the task on the calling thread, then posts a submit prompt through the thread group
     * obtained for this controller. Its callbacks take no action.
     */
    private void showSubmitInfoDialog(final Task task) {
        task.lock();
        ThreadManager.getTaskGroup(this)
                     .post(new Runnable() {
                         @Override
                         public void run() {
                             NoticeDialog.builder(activity)
                                         .setTitle("温馨提示")
                                         .setDesc("请提交信息")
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
     * Shown for the push-failure codes. Either button finishes the activity.
     */
    private void showTaskExpiredDialog() {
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

    /**
     * task.lock() is called before the dialog is posted, so the lock is already taken by the time
     * the dialog is built inside the runnable on the controller's thread group.
     */
    private void showPromptDialog(final Task task, final String msg, final String confirmButtonText) {
        task.lock();
        ThreadManager.getTaskGroup(this)
                     .post(new Runnable() {
                         @Override
                         public void run() {
                             NoticeDialog.builder(activity)
                                         .setTitle("温馨提示")
                                         .setDesc(msg)
                                         .setConfirmButton(confirmButtonText, new NoticeDialog.ConfirmCallback() {
                                             @Override
                                             public void onConfirm() {
                                                 // Releases the lock taken at the start of this
                                                 // method.
                                                 task.unlock();
                                             }
                                         })
                                         .setCancelCallback(new NoticeDialog.CancelCallback() {
                                             @Override
                                             public void onCancel() {
                                                 // Cancelling stops the task instead of unlocking it.
                                                 task.stopActive();
                                             }
                                         })
                                         .show();
                         }
                     });
    }

    /**
     * Returns at once when start built no chain, for example when initialSteps was neither 1 nor
     * 3.
     */
    void resumeTask() {
        if (task == null) {
            return;
        }
        task.start();
    }
}
