/*
 * Runs the "use the target app" stage of a CPA task. It waits until the user leaves the host app
 * and the target app is in front, and relaunches the target app if the user came back to the host
 * app. It then reports the run step through TaskPusher and counts seconds the target app spends in
 * front until the task's activation count is reached. When the task requires a specific activity,
 * completion also waits for that activity to appear in usage events. Progress is a TaskProgress
 * saved under getName() in the start context, next to the reached step, so a restarted run resumes
 * its count. After each status report, runStep is called, and a false result returns the current
 * progress at once.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

import java.util.List;

public class AppRunningTask extends BaseTask<InstallTaskState, TaskProgress> {

    /**
     * Step value returned by the last TaskPusher.pushStep call, persisted under "cpa_key_step";
     * both completion checks need it to be at least TaskStep.runApp.value.
     */
    private int currentStep;
    /**
     * Set when the counting loop sees the required activity on top, so execute can report
     * completion without blocking in waitForTopActivity; it is not persisted.
     */
    private boolean activityReached = false;

    @Override
    protected TaskProgress loadState(Task task, InstallTaskState input) {
        // Defaults are step 0 and null progress, so a first run starts with nothing counted.
        currentStep = getStartContext().getInt("cpa_key_step", 0);
        return (TaskProgress) getStartContext().getObject(getName(), null);
    }

    @Override
    protected void saveState(Task task, InstallTaskState input, TaskProgress result, boolean finished) {
        // Progress and step are written in one commit so a resumed run sees both from the same
        // moment.
        getStartContext().editor().putObject(getName(), result).putInt("cpa_key_step", currentStep).commit();
    }

    @Override
    protected boolean isComplete(InstallTaskState input, TaskProgress extra) {

        if (input != null && input.getTaskInfo() != null && extra != null) {

            // The activation count is the number of one-second ticks the target app must be in
            // front; a negative value makes the task never complete.
            long count = input.getTaskInfo().getActivationTimes();
            if (count < 0) {
                return false;
            }

            if (input.getTaskInfo().isActivity()) {
                // Activity tasks also need the finished flag set by isTopActivity; e.g. count 30,
                // stepCount 30, finished true and currentStep at runApp passes, if the base check
                // agrees.
                return super.isComplete(input, extra) && extra.getStepCount() >= count && extra.isFinished() && currentStep >= TaskStep.runApp.value;
            } else {
                return super.isComplete(input, extra) && extra.getStepCount() >= count && currentStep >= TaskStep.runApp.value;
            }
        }

        return false;
    }

    @Override
    protected TaskProgress execute(InstallTaskState input, TaskProgress extra, Task task, TaskListener<InstallTaskState, TaskProgress> listener) {

        if (input != null && input.getTaskInfo() != null) {

            if (!runStep(listener, task, input, extra)) return extra;

            CpaTaskInfo taskInfo = input.getTaskInfo();

            String packageName = taskInfo.getPackageName();

            // A task without a package name yields null instead of progress.
            if (TextUtils.isEmpty(packageName)) return null;

            if (extra == null) {
                extra = new TaskProgress();
            }
            // Task info is refreshed on every run so later checks read the current activation
            // count and activity settings.
            extra.setTaskInfo(taskInfo);

            listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId(String.format("正在检查%s的运行状态", taskInfo.getTaskName()), CpaStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isAsync());

            if (!runStep(listener, task, input, extra)) return extra;

            // Blocks, with no time limit, until the host app is in front, the target app is
            // current, or the task stops.
            waitForCurrentApp(packageName);

            if (!isTaskActive()) {
                return extra;
            }

            // back in the host app: relaunch the target app
            if (ActivityStack.isForeground()) {

                listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("已返回当前应用", CpaStepID.IS_IN_CURRENT), isAsync());

                if (!runStep(listener, task, input, extra)) return extra;

                // Relaunch gets about five seconds; on timeout the progress is returned unchanged
                // for a later run.
                if (!waitForAppRunning(packageName)) {
                    return extra;
                }
            }

            listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId(String.format("%s已经打开", taskInfo.getTaskName()), CpaStepID.TARGET_APP_IS_RUNNING), isAsync());

            if (!runStep(listener, task, input, extra)) return extra;

            listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("正在更新任务状态", CpaStepID.START_PUSH_APP_RUNNING_STEP), isAsync());

            // The returned step replaces currentStep, which the completion checks and saveState
            // read.
            currentStep = TaskPusher.pushStep(task, taskInfo, currentStep, TaskStep.runApp);

            // Reads the outcome of the push just made, so it must follow pushStep.
            if (TaskPusher.isPushSuccess()) {

                listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("状态更新成功", CpaStepID.PUSH_APP_RUNNING_STEP_SUCCESS), isAsync());

                if (!runStep(listener, task, input, extra)) return extra;

            } else {
                listener.onStatusChange(task, input, extra, getInfo(), StepStatus.errorWithId("状态更新失败", CpaStepID.PUSH_TASK_STATE_FAILURE), isAsync());

                if (!runStep(listener, task, input, extra)) return extra;

                // A failed push stops the stage before any time is counted.
                return extra;
            }

            if (countRunningTime(packageName, extra, input, task, listener)) {

                if (!extra.getTaskInfo().isActivity()) {

                    listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("运行任务已完成", CpaStepID.APP_RUNNING_COMPLETE), isAsync());
                } else {
                    // If the counting loop already saw the activity, completion is reported at
                    // once; otherwise this blocks until it appears or the task stops.
                    if (!activityReached) {
                        if (waitForTopActivity(extra.getTaskInfo().getActivityName(), extra)) {
                            listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("运行任务已完成", CpaStepID.APP_RUNNING_COMPLETE), isAsync());
                        }
                    } else {
                        listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("运行任务已完成", CpaStepID.APP_RUNNING_COMPLETE), isAsync());
                    }
                }
            }

            if (!runStep(listener, task, input, extra)) return extra;

        } else {
            return null;
        }

        return extra;
    }

    // launches the app and waits up to about 5 seconds for it to come to the front
    private boolean waitForAppRunning(String packageName) {

        // Polls every 200 ms; the 26th elapsed wait makes count exceed 25 and returns false (about
        // 5.2 s). An interrupted wait skips count++, so interrupts do not use up the limit. If the
        // task stops, the loop ends and false is returned.
        PackageUtils.launchApp(packageName);

        int count = 0;
        while (!PackageUtils.isCurrentApp(packageName) && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);

                    count++;

                    if (count <= 25) continue;

                    return false;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return isTaskActive();
    }

    /**
     * Unlike waitForAppRunning there is no timeout; the caller must check isTaskActive afterwards.
     */
    private void waitForCurrentApp(String packageName) {

        while (!ActivityStack.isForeground() && !PackageUtils.isCurrentApp(packageName) && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // counts one step per second while the target app is in front
    private boolean countRunningTime(String packageName, TaskProgress extra, InstallTaskState input, Task task, TaskListener<InstallTaskState, TaskProgress> listener) {

        long count = extra.getTaskInfo().getActivationTimes();

        boolean counting = true;

        // Counting resumes from the saved stepCount; e.g. 12 of 30 saved means 18 more seconds in
        // front are needed.
        while (extra.getStepCount() < count && isTaskActive()) {

            synchronized (this) {
                try {
                    wait(1000);

                    // The activity check runs on every tick, whether or not the target app is in
                    // front.
                    if (extra.getTaskInfo().isActivity()) {
                        if (isTopActivity(extra.getTaskInfo().getActivityName(), extra)) {
                            extra.setFinished(true);
                            activityReached = true;
                        }
                    }

                    // Only ticks with the target app current are counted, so time spent elsewhere
                    // adds nothing.
                    if (PackageUtils.isCurrentApp(packageName)) {

                        extra.setStepCount(extra.getStepCount() + 1);

                        listener.onProgress(task, input, extra, getInfo(), extra.getStepCount(), count, isAsync());

                        listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("继续任务", CpaStepID.COUNT_APP_RUNNING_TIME), isAsync());

                        counting = true;
                    } else {

                        // The counting flag limits this report to one per switch back to the host
                        // app instead of one per second.
                        if (ActivityStack.isForeground() && counting) {

                            counting = false;

                            listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("继续任务", CpaStepID.COUNT_APP_RUNNING_TIME), isAsync());
                        }
                    }

                    // A false runStep returns false, so execute skips the completion report.
                    if (!runStep(listener, task, input, extra)) return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        listener.onStatusChange(task, input, extra, getInfo(), StepStatus.withId("继续任务", CpaStepID.COUNT_APP_RUNNING_TIME), isAsync());

        // A stopped task returns false even when the count was reached.
        return isTaskActive();
    }

    private boolean waitForTopActivity(String activityName, TaskProgress extra) {
        // Polls once a second with no timeout; isTopActivity updates extra's finished flag on each
        // check.
        while (!isTopActivity(activityName, extra) && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return isTaskActive();
    }

    private boolean isTopActivity(String activityName, TaskProgress extra) {

        // A null activity name clears finished, so an activity task without a name never meets the
        // finished condition.
        if (activityName == null) {
            extra.setFinished(false);
            return false;
        }

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UsageStatsManager usageStatsManager = (UsageStatsManager) getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);

                if (usageStatsManager != null) {
                    long ts = System.currentTimeMillis();
                    // 10 * 60 * 3000 ms is 1,800,000 ms, so events from the last 30 minutes are
                    // scanned.
                    long interval = 10 * 60 * 3000;
                    UsageEvents usageEvents = usageStatsManager.queryEvents(ts - interval, ts);

                    if (usageEvents != null) {

                        // the last move-to-foreground event tells the current activity
                        UsageEvents.Event event = new UsageEvents.Event();

                        while (usageEvents.hasNextEvent()) {
                            UsageEvents.Event e = new UsageEvents.Event();
                            usageEvents.getNextEvent(e);
                            // Type 1 is UsageEvents.Event.MOVE_TO_FOREGROUND; after the loop,
                            // event holds the latest such event in the window.
                            if (e.getEventType() == 1) {
                                event = e;
                            }
                        }

                        String className = event.getClassName();

                        if (className != null) {
                            // A substring match, so "MainActivity" matches
                            // "com.example.MainActivity"; a non-matching class name returns false
                            // without clearing finished.
                            if (className.contains(activityName)) {
                                extra.setFinished(true);
                                return true;
                            }
                        } else {
                            extra.setFinished(false);
                            return false;
                        }
                    }
                }
            } else {
                ActivityManager am = (ActivityManager) ActivityTracker.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                // Before Lollipop, the top activities of up to 20 running tasks are compared by
                // exact class name.
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).topActivity.getClassName().equals(activityName)) {
                        extra.setFinished(true);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        // Exceptions are swallowed and treated as "not on top".
        return false;
    }

    @Override
    protected boolean isRunComplete(TaskProgress extra) {
        if (extra != null && extra.getTaskInfo() != null) {
            long count = extra.getTaskInfo().getActivationTimes();
            if (count >= 0) {
                if (extra.getTaskInfo().isActivity()) {
                    // Same thresholds as isComplete, minus the base check and plus requiring the
                    // task to be active.
                    return extra.getStepCount() >= count && extra.isFinished() && isTaskActive() && currentStep >= TaskStep.runApp.value;
                } else {
                    return extra.getStepCount() >= count && isTaskActive() && currentStep >= TaskStep.runApp.value;
                }
            }
        }

        return false;
    }

    @Override
    protected String getName() {
        // Also the key under which the progress is saved.
        return "AppTaskAction";
    }
}
