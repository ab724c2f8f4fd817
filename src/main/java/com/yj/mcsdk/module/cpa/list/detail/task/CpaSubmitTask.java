/*
 * Runs the submission phase of a CPA task. After waiting until the app is in the foreground, it
 * picks one of four paths based on whether the task asks for identity fields, screenshots, both or
 * neither. Identity checks poll the static states in IdentityInputView. Screenshot checks poll the
 * capture source's screenshot paths. Both kinds of wait sleep 200 ms at a time on this object's
 * monitor. Ready screenshots are compressed into the app's files directory, the capture step is
 * pushed through TaskPusher, and each image is uploaded. The returned URLs are collected into one
 * list, which the final completion push sends along with the identity values. Every status goes
 * through listener.onStatusChange followed by runStep, and a false result from runStep ends the
 * path. currentStep is loaded from and saved back to the start context under "cpa_key_step".
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.FormBody;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.http.request.HttpResponse;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.list.detail.IdentityInputView;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.BitmapUtils;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Task whose Boolean result counts as true only when it is non-null and true. Its checkDone never
 * reports the task as done.
 */
public class CpaSubmitTask extends BaseTask<CpaTaskHolder, Boolean> {

    /**
     * Step number carried between runs. It is loaded in startTask and saved in onComplete, and
     * uploadCaptures replaces it with the value TaskPusher.pushStep returns.
     */
    private int currentStep;

    @Override
    protected Boolean startTask(Task task, CpaTaskHolder obj) {
        // With no saved value, this falls back to TaskStep.runApp.value. It is read before
        // delegating to the base class, so the field is set before the base class does its own
        // work.
        currentStep = getStartContext().getInt("cpa_key_step", TaskStep.runApp.value);
        return super.startTask(task, obj);
    }

    @Override
    protected void onComplete(Task task, CpaTaskHolder obj, Boolean returnValue, boolean isTaskDone) {
        super.onComplete(task, obj, returnValue, isTaskDone);
        // commit() writes synchronously, so the step is stored by the time onComplete returns. The
        // value saved is whatever uploadCaptures last set, or the value loaded at start.
        getStartContext().edit().putInt("cpa_key_step", currentStep).commit();
    }

    @Override
    protected Boolean runSubmitSteps(CpaTaskHolder obj, Boolean returnValue, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        // When the holder or either of its parts is missing, the value passed in is returned
        // unchanged rather than false.
        if (obj == null || obj.getAsoTask() == null || obj.getTaskInfo() == null) {
            return returnValue;
        }

        CpaTaskInfo dataSource = obj.getTaskInfo();
        AsoCaptureSource captureSource = obj.getAsoTask();

        // Shared by the stages of one path. Only uploadCaptures fills it, so on the identity-only
        // and the no-input paths the completion push sends it empty.
        List<String> uploadImagePaths = new ArrayList<String>();

        // Blocks until the app is in the foreground or the task stops. An inactive task ends the
        // submission with false.
        boolean taskOk = waitForRunnable();
        if (!taskOk) {
            return false;
        }

        boolean ok = false;
        // 1、选择是否提交截图
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("提交信息", CpaStepID.ABLE_SUBMIT_INFO), this.isAsync());
        // Neither screenshots nor identities are needed, so after one status step the completion
        // is pushed straight away.
        if (!needsScreenshot(dataSource) && !dataSource.isSubmitIdentity()) {
            // 不需要截图直接完成
            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("直接完成任务",
                    CpaStepID.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE), this.isAsync());
            // If runStep returns false, nothing is pushed and false is returned.
            ok = runStep(listener, task, obj, false);
            if (ok) {
                // Push all success, notify server
                ok = pushCompleteStatus(obj, dataSource, captureSource, task, listener, uploadImagePaths);
            }
            return ok;
        } else {
            // Identity-only path. Each of the three remaining branches waits for the foreground
            // again before its first check.
            if (dataSource.isSubmitIdentity() && !needsScreenshot(dataSource)) {
                taskOk = waitForRunnable();
                if (!taskOk) {
                    return false;
                }
                ok = submitIdentitiesIfAny(obj, dataSource, task, listener);
                if (!ok) {
                    return false;
                }
                ok = pushCompleteStatus(obj, dataSource, captureSource, task, listener, uploadImagePaths);
                if (!ok) {
                    return false;
                }
                return true;
            }
            // Screenshot-only path. The screenshots must all be present before compression and
            // upload, and the upload must finish before the completion push, because the push
            // sends the uploaded URLs.
            if (!dataSource.isSubmitIdentity() && needsScreenshot(dataSource)) {
                taskOk = waitForRunnable();
                if (!taskOk) {
                    return false;
                }
                ok = submitCapturesIfAny(obj, dataSource, captureSource, task, listener);
                if (!ok) {
                    return false;
                }
                ok = uploadCaptures(obj, dataSource, captureSource, task, listener, uploadImagePaths);
                if (!ok) {
                    return false;
                }
                ok = pushCompleteStatus(obj, dataSource, captureSource, task, listener, uploadImagePaths);
                return ok;
            }
            // Path for both identities and screenshots. The identity fields are checked first,
            // then the screenshots, then the upload and the completion push, each stage stopping
            // the path on failure.
            if (dataSource.isSubmitIdentity() && needsScreenshot(dataSource)) {
                taskOk = waitForRunnable();
                if (!taskOk) {
                    return false;
                }
                ok = submitIdentitiesIfAny(obj, dataSource, task, listener);
                if (!ok) {
                    return false;
                }
                ok = submitCapturesIfAny(obj, dataSource, captureSource, task, listener);
                if (!ok) {
                    return false;
                }
                ok = uploadCaptures(obj, dataSource, captureSource, task, listener, uploadImagePaths);
                if (!ok) {
                    return false;
                }
                ok = pushCompleteStatus(obj, dataSource, captureSource, task, listener, uploadImagePaths);
                if (!ok) {
                    return false;
                }
                return true;
            }
        }
        // Reached only when the flags, read again here, match none of the three branches above. ok
        // then still holds its initial false.
        return ok;
    }

    /**
     * Returns the index of the first empty screenshot path, or -1 when nothing is missing. For a
     * null or empty list it returns 0 if the task lists step images and -1 if it lists none.
     * Example: ["a.png", "", "c.png"] gives 1. Only empty entries count; the list's length is not
     * compared with the number of step images.
     */
    private int findMissingStepIndex(List<String> screenshots, CpaTaskInfo dataSource) {
        if (screenshots == null || screenshots.isEmpty()) {
            if (dataSource.getCpaTaskSubmitStepsImageUrls() == null || dataSource.getCpaTaskSubmitStepsImageUrls().size() == 0) {
                return -1;
            }
            return 0;
        } else {
            for (int i = 0; i < screenshots.size(); i++) {
                String path = screenshots.get(i);
                if (TextUtils.isEmpty(path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Polls every 200 ms while the app is not in the foreground and the task is active. It returns
     * isTaskActive(), so the result is true only when the foreground was reached while the task
     * was still running. An interrupt is printed and the polling continues.
     */
    private boolean waitForRunnable() {
        while (!ActivityStack.isForeground() && isTaskActive()) {
            // wait must hold this object's monitor or it throws IllegalMonitorStateException. A
            // notify on this object wakes the wait before the 200 ms are up.
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }

    private boolean needsScreenshot(CpaTaskInfo dataSource) {
        return dataSource.isSubmitScreenshot();
    }

    /**
     * A null or empty identity list counts as passed, so no identity wait takes place.
     */
    private boolean submitIdentitiesIfAny(CpaTaskHolder obj, CpaTaskInfo dataSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        if (dataSource.getCpaTaskSubmitIdentities() == null || dataSource.getCpaTaskSubmitIdentities().size() == 0) {
            return true;
        } else {
            return validateIdentities(obj, dataSource, task, listener);
        }
    }


    /**
     * Works out which identity types the task requires, then runs the one polling loop that
     * matches that combination. A loop ends when every required state reaches its accepted value
     * (3 for phone and identity, 2 for other) or when the task stops, and it reports error
     * statuses along the way. It finishes with the ENABLE_UPLOAD_INFORMATION step, whose runStep
     * result is the return value. A false runStep inside a loop returns false at once.
     */
    private boolean validateIdentities(CpaTaskHolder obj, CpaTaskInfo dataSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        // Three events are posted with empty payloads before any state is read.
        EventBus.getInstance().post("CPA_SUBMIT_PhONE", "");
        EventBus.getInstance().post("CPA_SUBMIT_IDENTITIES", "");
        EventBus.getInstance().post("CPA_SUBMIT_OTHER", "");


        // -1 means the task does not require that identity type. Otherwise the variable holds a
        // copy of IdentityInputView's state for that type, read here and again on each pass of the
        // wait loops below. An entry whose JSON fails to parse is logged and skipped, so its type
        // counts as not required.
        int phone_state = -1;
        int identity_state = -1;
        int other_state = -1;

        // Each entry is JSON whose "IdentityType" selects 1 for phone, 2 for identity and 3 for
        // other. Any other number leaves every type unrequired, and a missing key makes getInt
        // throw into the catch below.
        for (int i = 0; i < dataSource.getCpaTaskSubmitIdentities().size(); i++) {
            String cpaTaskSubmitIdentities = dataSource.getCpaTaskSubmitIdentities().get(i);

            int identityType = 0;
            try {
                JSONObject jsonObject = new JSONObject(cpaTaskSubmitIdentities);
                identityType = jsonObject.getInt("IdentityType");

                if (identityType == 1) {
                    phone_state = IdentityInputView.phoneState;
                } else if (identityType == 2) {
                    identity_state = IdentityInputView.identityState;
                } else if (identityType == 3) {
                    other_state = IdentityInputView.otherState;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //手机号
        if (phone_state != -1 && identity_state == -1 && other_state == -1) {
            while (phone_state != 3 && isTaskActive()) {
                phone_state = IdentityInputView.phoneState;
                //手机号小窗界面有错误提示(为空/不正确)
                if (phone_state == 0 || phone_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }

                if (phone_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
            }
            // This 200 ms pause runs once, after the loop has finished.
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //身份证号
        if (phone_state == -1 && identity_state != -1 && other_state == -1) {
            while (identity_state != 3 && isTaskActive()) {
                identity_state = IdentityInputView.identityState;
                //身份证号小窗界面有错误提示(为空/不正确)
                if (identity_state == 0 || identity_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (identity_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //其他
        if (phone_state == -1 && identity_state == -1 && other_state != -1) {
            while (other_state != 2 && isTaskActive()) {
                other_state = IdentityInputView.otherState;
                //其他小窗界面有错误提示
                if (other_state == 0 || other_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //手机号和身份证号
        if (phone_state != -1 && identity_state != -1 && other_state == -1) {
            while (phone_state != 3 || identity_state != 3) {
                if (!isTaskActive()) {
                    break;
                }
                phone_state = IdentityInputView.phoneState;
                identity_state = IdentityInputView.identityState;

                //手机号小窗界面有错误提示(为空/不正确)
                if (phone_state == 0 || phone_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (phone_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }

                if (phone_state == 3) {
                    //身份证号小窗界面有错误提示(为空/不正确)
                    if (identity_state == 0 || identity_state == 1) {
                        boolean ok1 = false;
                        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), this.isAsync());
                        ok1 = runStep(listener, task, obj, false);
                        if (!ok1) {
                            return ok1;
                        }
                    }
                    if (identity_state == 2) {
                        boolean ok1 = false;
                        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), this.isAsync());
                        ok1 = runStep(listener, task, obj, false);
                        if (!ok1) {
                            return ok1;
                        }
                    }
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //手机号和其他
        if (phone_state != -1 && identity_state == -1 && other_state != -1) {
            while (phone_state != 3 || other_state != 2) {
                if (!isTaskActive()) {
                    break;
                }
                phone_state = IdentityInputView.phoneState;
                other_state = IdentityInputView.otherState;
                //手机号小窗界面有错误提示(为空/不正确)
                if (phone_state == 0 || phone_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (phone_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }

                //其他小窗界面有错误提示
                if (phone_state == 3 && (other_state == 0 || other_state == 1)) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //身份证号和其他
        if (phone_state == -1 && identity_state != -1 && other_state != -1) {
            while (identity_state != 3 || other_state != 2) {
                if (!isTaskActive()) {
                    break;
                }
                identity_state = IdentityInputView.identityState;
                other_state = IdentityInputView.otherState;
                //身份证号小窗界面有错误提示(为空/不正确)
                if (identity_state == 0 || identity_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (identity_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }

                //其他小窗界面有错误提示
                if (identity_state == 3) {
                    if (other_state == 0 || other_state == 1) {
                        boolean ok1 = false;
                        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), this.isAsync());
                        ok1 = runStep(listener, task, obj, false);
                        if (!ok1) {
                            return ok1;
                        }
                    }
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        //手机号和身份证号和其他
        if (phone_state != -1 && identity_state != -1 && other_state != -1) {
            while (phone_state != 3 || identity_state != 3 || other_state != 2) {
                if (!isTaskActive()) {
                    break;
                }
                phone_state = IdentityInputView.phoneState;
                identity_state = IdentityInputView.identityState;
                other_state = IdentityInputView.otherState;
                //手机号小窗界面有错误提示(为空/不正确)
                if (phone_state == 0 || phone_state == 1) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("手机号为空", CpaStepID.DISABLE_NULL_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (phone_state == 2) {
                    boolean ok1 = false;
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的手机号", CpaStepID.DISABLE_INCORRECT_PHONE), this.isAsync());
                    ok1 = runStep(listener, task, obj, false);
                    if (!ok1) {
                        return ok1;
                    }
                }
                if (phone_state == 3) {
                    //身份证号小窗界面有错误提示(为空/不正确)
                    if (identity_state == 0 || identity_state == 1) {
                        boolean ok1 = false;
                        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("身份证号为空", CpaStepID.DISABLE_NULL_IDENTITY), this.isAsync());
                        ok1 = runStep(listener, task, obj, false);
                        if (!ok1) {
                            return ok1;
                        }
                    }
                    if (identity_state == 2) {
                        boolean ok1 = false;
                        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("输入正确的身份证号", CpaStepID.DISABLE_INCORRECT_IDENTITY), this.isAsync());
                        ok1 = runStep(listener, task, obj, false);
                        if (!ok1) {
                            return ok1;
                        }
                    }
                    //其他小窗界面有错误提示
                    if (identity_state == 3) {
                        if (other_state == 0 || other_state == 1) {
                            boolean ok1 = false;
                            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("其他身份标识不能为空", CpaStepID.DISABLE_NULL_OTHER), this.isAsync());
                            ok1 = runStep(listener, task, obj, false);
                            if (!ok1) {
                                return ok1;
                            }
                        }
                    }
                }
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Also reached when no entry parsed to a known type, since all three states then stay -1
        // and none of the loops runs. It also runs when a loop ended because the task stopped.
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("当前可上传信息", CpaStepID.ENABLE_UPLOAD_INFORMATION), this.isAsync());
        return runStep(listener, task, obj, false);
    }

    /**
     * A task without step images has no screenshots to wait for, so this counts as passed.
     */
    private boolean submitCapturesIfAny(CpaTaskHolder obj, CpaTaskInfo dataSource, AsoCaptureSource captureSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        if (dataSource.getCpaTaskSubmitStepsImageUrls() == null || dataSource.getCpaTaskSubmitStepsImageUrls().size() == 0) {
            return true;
        } else {
            return waitForCaptureReady(obj, dataSource, captureSource, task, listener);
        }
    }


    /**
     * Polls findMissingStepIndex every 200 ms until no step is missing or the task stops.
     * DISABLE_UPLOAD_CAPTURE is reported only when the missing index changes. Example: the first
     * pass finds 0 and reports it, the next pass still finds 0 and stays silent, and when step 0
     * is filled and 2 is missing it reports again. The method ends with ENABLE_UPLOAD_CAPTURE.
     */
    private boolean waitForCaptureReady(CpaTaskHolder obj, CpaTaskInfo dataSource, AsoCaptureSource captureSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        // Wait until every required screenshot is present
        int prevMissingStepIndex = -1;
        while (true) {
            int missingStepIndex = findMissingStepIndex(captureSource.getScreenshotPaths(), dataSource);
            // Completeness is checked before activity, so a loop that ends while the task is
            // stopped is caught by the check after the loop.
            if (missingStepIndex == -1) {
                break;
            }

            if (!isTaskActive()) {
                break;
            }

            if (prevMissingStepIndex != missingStepIndex) {
                listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("提交信息", CpaStepID.DISABLE_UPLOAD_CAPTURE), this.isAsync());
                boolean ok = runStep(listener, task, obj, false);
                if (!ok) {
                    return false;
                }
            }
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Records the index just handled, so the next pass reports only a different gap.
                prevMissingStepIndex = missingStepIndex;
            }
        }
        // Catches a loop that ended because the task stopped, so no ready status is sent in that
        // case.
        if (!isTaskActive()) {
            return false;
        }
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("正在准备截图上传", CpaStepID.ENABLE_UPLOAD_CAPTURE), this.isAsync());
        return runStep(listener, task, obj, false);
    }

    @Override
    public void notifyFinished(Task task, CpaTaskHolder obj, Boolean returnValue, TaskRunState state) {
        super.notifyFinished(task, obj, returnValue, state);

        // uploadCaptures tags its uploads with the upload URL, so this cancel matches any upload
        // still in flight once the task finishes.
        HttpClientFactory.cancel(ApiUrls.getUploadUrl());
        HttpClientFactory.cancel(ApiUrls.getPushStepUrl());
    }

    /**
     * Clears the shared list, then compresses the screenshots and checks their count. Next it
     * pushes the capture step and uploads each compressed file, adding each server URL to
     * uploadImagePaths in order. Each stage reports a status, and a false runStep, a failed push
     * or a failed upload returns false.
     */
    private boolean uploadCaptures(CpaTaskHolder obj, CpaTaskInfo dataSource, AsoCaptureSource captureSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener, List<String> uploadImagePaths) {
        if (!isTaskActive()) {
            return false;
        }
        boolean ok = false;
        int uploadImageIndex = 0;
        uploadImagePaths.clear();
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("开始压缩截图", CpaStepID.COMPRESS_CAPTURE), this.isAsync());
        ok = runStep(listener, task, obj, false);
        if (!ok) {
            return ok;
        }
        List<String> compressedImagePaths = compressCaptures(obj, captureSource.getScreenshotPaths(), task, listener);
        // Every required step image must compress. Example: three step images with two compressed
        // files gives COMPRESS_CAPTURE_FAILURE. With no step image list, the check is skipped.
        if (dataSource.getCpaTaskSubmitStepsImageUrls() != null && compressedImagePaths.size() < dataSource.getCpaTaskSubmitStepsImageUrls().size()) {
            // 压缩图片失败
            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("截图压缩失败，请检查图片", CpaStepID.COMPRESS_CAPTURE_FAILURE), this.isAsync());
            // runStep's result is not used here; the method returns false either way.
            runStep(listener, task, obj, false);
            return false;
        }
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("截图压缩完成", CpaStepID.COMPRESS_CAPTURE_SUCCESS), this.isAsync());
        ok = runStep(listener, task, obj, false);
        if (!ok) {
            return ok;
        }
        // 3，上传截图
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_CAPTURE_STEP), this.isAsync());
        ok = runStep(listener, task, obj, false);
        if (!ok) {
            return ok;
        }
        // Update capture status
        currentStep = TaskPusher.pushStep(task, dataSource, currentStep, TaskStep.capture);
        if (!TaskPusher.isPushSuccess()) {
            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId("更新任务状态失败", CpaStepID.PUSH_CAPTURE_STEP_FAILURE), this.isAsync());
            runStep(listener, task, obj, false);
            return false;
        }
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_CAPTURE_STEP_SUCCESS), this.isAsync());
        ok = runStep(listener, task, obj, false);
        if (!ok) {
            return ok;
        }

        // An empty path ends the loop, and the uploads made so far stay in the list.
        for (String imagePath : compressedImagePaths) {
            if (TextUtils.isEmpty(imagePath)) {
                break;
            }
            if (!isTaskActive()) {
                return false;
            }
            // One-based counter used in the failure message, so a failure on the second image
            // reports 2.
            uploadImageIndex++;
            try {
                // Multipart upload of one file. The tag is the upload URL, which lets
                // notifyFinished cancel it.
                HttpResponse<String, String> response =
                        HttpClientFactory.post(ApiUrls.getUploadUrl())
                                .body(FormBody.newBuilder()
                                        .param("file", new File(imagePath))
                                        .param("ProjectName", "MagicCubeSDK")
                                        .param("ModuleName", "CPA")
                                        .build())
                                .tag(ApiUrls.getUploadUrl())
                                .perform(String.class, String.class);
                if (response != null && response.isSuccessful()) {
                    // The response's success body is appended to the file URL prefix to form the
                    // URL sent in the completion push.
                    String cpaTaskSubmitStepsTmpImage = ApiUrls.getFileUrlPrefix() + response.getSuccess();
                    uploadImagePaths.add(cpaTaskSubmitStepsTmpImage);
                } else {
                    // A failed response reports a status without calling runStep and stops the
                    // remaining uploads.
                    listener.onStatusChange(task, obj, false, getInfo(), StepStatus.errorWithId(String.format("上传第%s张截图失败", uploadImageIndex), CpaStepID.UPLOAD_CAPTURE_FAILURE), this.isAsync());
                    return false;
                }
            } catch (Exception e) {
                // Any exception, including one from a cancelled request, returns false without a
                // status.
                e.printStackTrace();
                return false;
            }
        }
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId(String.format("提交信息成功", uploadImageIndex), CpaStepID.UPLOAD_CAPTURE_SUCCESS), this.isAsync());
        ok = runStep(listener, task, obj, false);
        return ok;
    }

    /**
     * Keeps only the file name and places it in the app's files directory. Two screenshots with
     * the same name in different folders map to the same target path, so the later one overwrites
     * the earlier.
     */
    private String cacheImagePath(String path) {
        File file = new File(path);
        return new File(ActivityTracker.getAppContext().getFilesDir(), file.getName()).getPath();
    }

    /**
     * Compresses each screenshot to its cache path with the arguments 480, 800 and 80. A file that
     * fails to compress is skipped, so the result can be shorter than the input, which
     * uploadCaptures detects. A null input gives an empty list.
     */
    private List<String> compressCaptures(CpaTaskHolder obj, List<String> screenshotPaths, Task task, TaskListener<CpaTaskHolder, Boolean> listener) {
        List<String> imagePaths = new ArrayList<>();
        if (screenshotPaths == null) {
            return imagePaths;
        }
        for (String screenshotPath : screenshotPaths) {
            final String cacheImagePath = cacheImagePath(screenshotPath);
            final boolean cr = BitmapUtils.compressImage(screenshotPath, 480, 800, 80, cacheImagePath);
            if (cr) {
                imagePaths.add(cacheImagePath);
            }
        }
        return imagePaths;
    }

    /**
     * Finds which identity types the task requires and sends the entered value only for those,
     * with an empty string for the rest. A null identity list counts as none required. Any
     * exception inside the try ends in the failure status.
     */
    private boolean pushCompleteStatus(CpaTaskHolder obj, CpaTaskInfo dataSource, AsoCaptureSource captureSource, Task task, TaskListener<CpaTaskHolder, Boolean> listener, List<String> uploadImagePaths) {
        boolean taskResult = false;
        try {
            boolean ok = false;
            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_COMPLETE), this.isAsync());
            ok = runStep(listener, task, obj, false);
            if (!ok) {
                // A false runStep returns before either final status is sent.
                return ok;
            }
            TaskResponseResult result = null;

            boolean phone = false;
            boolean identity = false;
            boolean other = false;

            // The null check sits in the loop condition, so a missing identity list means no types
            // are required and every field is sent empty.
            for (int i = 0; dataSource.getCpaTaskSubmitIdentities() != null && i < dataSource.getCpaTaskSubmitIdentities().size(); i++) {
                String cpaTaskSubmitIdentities = dataSource.getCpaTaskSubmitIdentities().get(i);

                int identityType = 0;
                try {
                    JSONObject jsonObject = new JSONObject(cpaTaskSubmitIdentities);
                    identityType = jsonObject.getInt("IdentityType");

                    if (identityType == 1) {
                        phone = true;
                    }
                    if (identityType == 2) {
                        identity = true;
                    }
                    if (identityType == 3) {
                        other = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // The eight branches cover every combination of the three flags. Each sends the
            // IdentityInputView value for a required type and "" for the rest. Example: phone and
            // other required gives (phoneNumber, "", otherText).
            if (phone && identity && other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, IdentityInputView.phoneNumber, IdentityInputView.identityNumber, IdentityInputView.otherText);
            } else if (phone && !identity && other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, IdentityInputView.phoneNumber, "", IdentityInputView.otherText);
            } else if (phone && identity && !other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, IdentityInputView.phoneNumber, IdentityInputView.identityNumber, "");
            } else if (phone && !identity && !other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, IdentityInputView.phoneNumber, "", "");
            } else if (!phone && identity && other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, "", IdentityInputView.identityNumber, IdentityInputView.otherText);
            } else if (!phone && !identity && other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, "", "", IdentityInputView.otherText);
            } else if (!phone && identity && !other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, "", IdentityInputView.identityNumber, "");
            } else if (!phone && !identity && !other) {
                result = TaskPusher.submitCompletion(dataSource.getId(), uploadImagePaths, "", "", "");
            }


            if (result != null) {
                Logger.logInfo(result.toString());
            }
            // Success needs a non-null result that reports isSuccess.
            taskResult = result != null && result.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (taskResult) {
            listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("更新任务状态成功", CpaStepID.PUSH_COMPLETE_SUCCESS), this.isAsync());
            return runStep(listener, task, obj, false);
        }
        listener.onStatusChange(task, obj, false, getInfo(), StepStatus.withId("更新任务状态失败,任务停止", CpaStepID.PUSH_COMPLETE_FAILURE), this.isAsync());
        // runStep is still called after the failure status, but false is returned whatever it
        // gives.
        runStep(listener, task, obj, false);
        return false;
    }

    @Override
    protected boolean isTrueValue(Boolean returnValue) {
        // The null check comes first, so a null result counts as false instead of failing on
        // unboxing.
        return returnValue != null && returnValue == true;
    }

    @Override
    protected boolean checkDone(CpaTaskHolder obj, Boolean returnValue) {
        // Always false, so this check never marks the task as done.
        return false;
    }

}
