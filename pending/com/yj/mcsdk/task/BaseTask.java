package com.yj.mcsdk.task;

import android.content.Context;

import com.yj.mcsdk.service.ServiceStarter;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThreadManager;

import org.json.JSONException;

/**
 * One step of a chain: Start is the input type and End the result type. info, index and owner are
 * assigned from outside (see ChainedTask). getStartContext, getEndContext and isTaskActive
 * dereference them without null checks.
 */
public abstract class BaseTask<Start, End> {
    TaskState2 info;
    int index;
    Task owner;
    boolean enabled = true;
    boolean async;
    int progress = 0;

    public final int getProgress() {
        return progress;
    }

    protected final TaskState2 getInfo() {
        return info;
    }

    protected final int getIndex() {
        return index;
    }

    protected final ServiceStarter getStartContext() {
        return owner.getTaskCache();
    }

    protected final ServiceStarter getEndContext() {
        return owner.getVersionCache();
    }

    protected final boolean isAsync() {
        return async;
    }

    /**
     * Default precondition requires both values; override it for steps that accept null.
     */
    protected boolean isValidInput(Start start, End end) {
        return start != null && end != null;
    }

    protected abstract End execute(Start start, End end, Task task, TaskListener<Start, End> taskListener) throws JSONException;

    protected End fallback(Start start, End end, Task task, TaskListener<Start, End> taskListener) {
        return null;
    }

    protected void onSuccess(Task task, Start start, End end, TaskState2 info) {
    }

    protected void onFailure(Task task, Start start, End end, TaskState2 info) {
    }

    protected void onCancel(Task task, Start start, End end, TaskState2 info) {
    }

    protected void onTimeout(Task task, Start start, End end, TaskState2 info) {
    }

    protected void onBegin(Task task, Start start, End end, TaskState2 info) {
    }

    protected void onComplete(Task task, Start start, End end, boolean success) {
    }

    protected void onProgress(Task task, Start start, End end, TaskState2 info, float progress, float distance) {
    }

    protected void onStatusChanged(Task task, Start start, End end, TaskState2 info, StepStatus status) {
    }

    protected String getName() {
        return null;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    protected final Context getAppContext() {
        return ActivityTracker.getAppContext();
    }

    protected void reset() {
    }

    /**
     * True only while the owning task is active and not finished. The polling loops and the
     * default checkResult all depend on this.
     */
    protected final boolean isTaskActive() {
        return info.isActive() && !info.isFinished();
    }

    /**
     * When the step is not locked, returns task activity without notifying anyone. Otherwise it
     * reports onStepEnd and blocks the calling thread until unlocked or stopped. It then reports
     * onStepRetry only if the task is still active.
     */
    protected final boolean runStep(TaskListener<Start, End> listener, Task task, Start start, End end) {
        if (!info.isLocked()) {
            return isTaskActive();
        }
        listener.onStepEnd(task, start, end, getInfo(), async);
        // poll until the step is unlocked or the task stops
        while (info.isLocked() && isTaskActive()) {
            synchronized (this) {
                try {
                    // A timed wait rechecks the lock and task state at least every 200 ms, even
                    // without notify.
                    wait(200);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps polling.
                    e.printStackTrace();
                }
            }
        }
        if (isTaskActive()) {
            listener.onStepRetry(task, start, end, getInfo(), async);
        }
        return isTaskActive();
    }

    protected void releaseManager(Task task) {
        if (ThreadManager.hasTaskGroup(this)) {
            ThreadManager.getTaskGroup(this).cancel();
        }
    }

    protected End createResult(Task task, Start start) {
        return null;
    }

    /**
     * By default any result, including null, is accepted while the task is active.
     */
    protected boolean checkResult(End end) {
        return isTaskActive();
    }
}
