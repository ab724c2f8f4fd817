/*
 * Holds an optional BaseTask and exposes its enabled flag and progress, with defaults when none is
 * set. It also offers empty callbacks that subclasses override to hear about the refresh, scroll,
 * load and reset stages of a Task. Each callback receives the run state, a start and end index,
 * and the async flag.
 */
package com.yj.mcsdk.task;

public class TaskHolder {
    /**
     * Package-private and assigned by package code; it may stay null.
     */
    BaseTask<?, ?> task;

    public final BaseTask<?, ?> getTask() {
        return task;
    }

    public final boolean isTaskEnabled() {
        // With no task set, the holder counts as enabled.
        if (task == null) {
            return true;
        }
        return task.enabled;
    }

    public final int getProgress() {
        // With no task set, progress reads as 0.
        if (task == null) {
            return 0;
        }
        return task.progress;
    }

    public void onRefreshStart(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onRefreshEnd(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onScrollStatusChanged(Task task, TaskRunState info,StepStatus status , int startIndex, int endIndex, boolean isAsync) {
    }


    public void onScrollStarted(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {

    }


    /**
     * progress and startPos are handed on as given; nothing here limits their range.
     */
    public void onScrollProgressChanged(Task task, TaskRunState info, int startIndex, int endIndex, float progress, float startPos, boolean isAsync) {

    }


    /**
     * isSuccess is the only outcome these end callbacks carry, and onScrollEnd takes the same
     * arguments.
     */
    public void onScrollEnded(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync, boolean isSuccess) {

    }



    public void onLoadStart(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onLoadEnd(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onResetStart(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onResetEnd(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onScrollProgress(Task task, TaskRunState info, int startIndex, int endIndex, float progress, float startPos, boolean isAsync) {
        
    }

    public void onScrollStart(Task task, TaskRunState info,int startIndex, int endIndex, boolean isAsync) {

    }

    public void onScrollEnd(Task task, TaskRunState info, int startIndex, int endIndex, boolean isAsync, boolean isSuccess) {

    }

    public void onScrollStatus(Task task, TaskRunState info, StepStatus status, int startIndex, int endIndex, boolean isAsync) {
    }
}
