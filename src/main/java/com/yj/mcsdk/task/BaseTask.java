/*
 * Base class for one typed step of a Task chain, where Start is the step's input and End its
 * output. Almost every hook does nothing, returns null, or forwards along a fixed chain of
 * protected methods whose last link holds the default. A subclass can therefore override any link
 * in a chain. The package-private fields are assigned by classes in the same package. isTaskActive
 * and runStep read the shared TaskRunState, so a step pauses while that state is locked and stops
 * once the task finishes.
 */
package com.yj.mcsdk.task;

import android.content.Context;

import com.yj.mcsdk.service.ServiceStarter;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.ThreadManager;

import org.json.JSONException;

public abstract class BaseTask<Start, End> {
    /**
     * Shared run state of the owning Task. isTaskActive and runStep dereference it, so it must be
     * set before either one is called.
     */
    TaskRunState info;
    int index;
    /**
     * Supplies both ServiceStarter caches below; those getters throw if it is still null.
     */
    Task owner;
    /**
     * Read by TaskHolder.isTaskEnabled; it defaults to true.
     */
    boolean enabled = true;
    /**
     * Passed through to the listener's step-end and retry calls in runStep.
     */
    boolean async;
    /**
     * Read by getProgress and TaskHolder.getProgress; nothing in this class changes it.
     */
    int progress = 0;

    public final int getProgress() {
        return progress;
    }

    protected final TaskRunState getInfo() {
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
     * The default input check runs isValidInput, canRun, isComplete, checkDone and checkInfo,
     * ending at checkPrecondition.
     */
    protected boolean isValidInput(Start start, End end) {
        return canRun(start, end);
    }

    // Steps override the hooks under these names too: each name hands on to the next, the last
    // one does the default work.
    protected boolean canRun(Start start, End end) {
        return isComplete(start, end);
    }

    protected boolean isComplete(Start start, End end) {
        return checkDone(start, end);
    }

    protected boolean checkDone(Start start, End end) {
        return checkInfo(start, end);
    }

    protected boolean checkInfo(Start start, End end) {
        return checkPrecondition(start, end);
    }

    protected boolean checkPrecondition(Start start, End end) {
        // (value, null) and (null, value) both fail; only two non-null values pass.
        return start != null && end != null;
    }

    /**
     * Forwards through executeStepWithState and runSubmitSteps to doExecuteWithCallback, which
     * returns null unless overridden.
     */
    protected End execute(Start start, End end, Task task, TaskListener<Start, End> taskListener) throws JSONException {
        return executeStepWithState(start, end, task, taskListener);
    }

    protected End executeStepWithState(Start start, End end, Task task, TaskListener<Start, End> taskListener) throws JSONException {
        return runSubmitSteps(start, end, task, taskListener);
    }

    protected End runSubmitSteps(Start start, End end, Task task, TaskListener<Start, End> taskListener) throws JSONException {
        return doExecuteWithCallback(start, end, task, taskListener);
    }

    protected End doExecuteWithCallback(Start start, End end, Task task, TaskListener<Start, End> taskListener) throws JSONException {
        return null;
    }

    protected End fallback(Start start, End end, Task task, TaskListener<Start, End> taskListener) {
        return null;
    }

    protected void onSuccess(Task task, Start start, End end, TaskRunState info) {
    }

    protected void onFailure(Task task, Start start, End end, TaskRunState info) {
    }

    protected void onCancel(Task task, Start start, End end, TaskRunState info) {
    }

    protected void onTimeout(Task task, Start start, End end, TaskRunState info) {
    }

    protected void onBegin(Task task, Start start, End end, TaskRunState info) {
    }

    // Names some steps give their own begin/finish handling; the chain runs calls them itself.
    protected void onTaskFinished(Task task, Start start, End end, TaskRunState info) {
    }

    protected void notifyFinished(Task task, Start start, End end, TaskRunState info) {
    }

    protected void runTask(Task task, Start start, End end, TaskRunState info) {
    }

    protected void openDownloadPage(Task task, Start start, End end, TaskRunState info) {
    }

    /**
     * Forwards through saveState and finishStep to saveStateAndStep, which is empty.
     */
    protected void onComplete(Task task, Start start, End end, boolean success) {
        saveState(task, start, end, success);
    }

    protected void saveState(Task task, Start start, End end, boolean success) {
        finishStep(task, start, end, success);
    }

    protected void finishStep(Task task, Start start, End end, boolean success) {
        saveStateAndStep(task, start, end, success);
    }

    protected void saveStateAndStep(Task task, Start start, End end, boolean success) {
    }

    protected void onProgress(Task task, Start start, End end, TaskRunState info, float progress, float distance) {
    }

    protected void onStatusChanged(Task task, Start start, End end, TaskRunState info, StepStatus status) {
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
     * Active means the run state is active and not yet finished. Both values are read from info,
     * so a null info makes this throw.
     */
    protected final boolean isTaskActive() {
        return info.isActive() && !info.isFinished();
    }

    /**
     * Returns whether the step should go on. If info is not locked, the answer comes at once.
     * Otherwise the listener is told the step ended, the calling thread blocks until the lock
     * clears or the task stops, and a retry is reported only if the task is still active.
     */
    protected final boolean runStep(TaskListener<Start, End> listener, Task task, Start start, End end) {
        if (!info.isLocked()) {
            return isTaskActive();
        }
        listener.onStepEnd(task, start, end, getInfo(), async);
        // poll until the step is unlocked or the task stops
        while (info.isLocked() && isTaskActive()) {
            // wait(200) needs this object's monitor. A notify on this step wakes the loop early;
            // without one, the loop rechecks every 200 ms.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked again because the loop may have ended when the task stopped rather than when the
        // lock cleared.
        if (isTaskActive()) {
            listener.onStepRetry(task, start, end, getInfo(), async);
        }
        return isTaskActive();
    }

    /**
     * Cancels every job that ThreadManager keeps in a group keyed by this step, if such a group
     * exists.
     */
    protected void releaseManager(Task task) {
        if (ThreadManager.hasTaskGroup(this)) {
            ThreadManager.getTaskGroup(this).cancelAll();
        }
    }

    /**
     * Forwards through loadState, startTask and doExecute to executeStep, which returns null by
     * default.
     */
    protected End createResult(Task task, Start start) {
        return loadState(task, start);
    }

    protected End loadState(Task task, Start start) {
        return startTask(task, start);
    }

    protected End startTask(Task task, Start start) {
        return doExecute(task, start);
    }

    protected End doExecute(Task task, Start start) {
        return executeStep(task, start);
    }

    protected End executeStep(Task task, Start start) {
        return null;
    }

    /**
     * The default result check forwards through isDone and eight more links to isFinished, which
     * ignores end and returns isTaskActive(). By default, then, a result passes only while the
     * task is active, and subclasses that call super.checkResult inherit this.
     */
    protected boolean checkResult(End end) {
        return isDone(end);
    }

    protected boolean isDone(End end) {
        return isValid(end);
    }

    protected boolean isValid(End end) {
        return canExecute(end);
    }

    protected boolean canExecute(End end) {
        return canRunStep(end);
    }

    protected boolean canRunStep(End end) {
        return isRunComplete(end);
    }

    protected boolean isRunComplete(End end) {
        return isStateValid(end);
    }

    protected boolean isStateValid(End end) {
        return isInstallComplete(end);
    }

    protected boolean isInstallComplete(End end) {
        return isTrueValue(end);
    }

    protected boolean isTrueValue(End end) {
        return isSuccess(end);
    }

    protected boolean isSuccess(End end) {
        return isFinished(end);
    }

    /**
     * end is not looked at here, so a null end passes while the task is active.
     */
    protected boolean isFinished(End end) {
        return isTaskActive();
    }
}
