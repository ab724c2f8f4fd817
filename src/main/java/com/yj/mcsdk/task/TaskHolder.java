package com.yj.mcsdk.task;

/**
 * Holds an optional step and receives chain callbacks. Every callback here is empty, so subclasses
 * override only the ones they need.
 */
public class TaskHolder {
    BaseTask<?, ?> task;

    public final BaseTask<?, ?> getTask() {
        return task;
    }

    /**
     * With no step attached, the holder counts as enabled with progress 0.
     */
    public final boolean isTaskEnabled() {
        if (task == null) {
            return true;
        }
        return task.enabled;
    }

    public final int getProgress() {
        if (task == null) {
            return 0;
        }
        return task.progress;
    }

    public void onRefreshStart(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onRefreshEnd(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onScrollStatusChanged(Task task, TaskState2 info,StepStatus status , int startIndex, int endIndex, boolean isAsync) {
    }


    public void onScrollStarted(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {

    }


    public void onScrollProgressChanged(Task task, TaskState2 info, int startIndex, int endIndex, float progress, float startPos, boolean isAsync) {

    }


    public void onScrollEnded(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync, boolean isSuccess) {

    }



    public void onLoadStart(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onLoadEnd(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onResetStart(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    public void onResetEnd(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync) {
    }

    /**
     * The short-named scroll callbacks are separate from onScrollStarted, onScrollProgressChanged,
     * onScrollEnded and onScrollStatusChanged. Overriding one does not route calls to its
     * counterpart.
     */
    public void onScrollProgress(Task task, TaskState2 info, int startIndex, int endIndex, float progress, float startPos, boolean isAsync) {
        
    }

    public void onScrollStart(Task task, TaskState2 info,int startIndex, int endIndex, boolean isAsync) {

    }

    public void onScrollEnd(Task task, TaskState2 info, int startIndex, int endIndex, boolean isAsync, boolean isSuccess) {

    }

    public void onScrollStatus(Task task, TaskState2 info, StepStatus status, int startIndex, int endIndex, boolean isAsync) {
    }
}
