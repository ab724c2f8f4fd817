package com.yj.mcsdk.task;

/**
 * What a step reports while it runs; the Task hands each report to its TaskHolders.
 */
public interface TaskListener<Start, End> {
    void onStatusChange(Task task, Start start, End end, TaskRunState info, StepStatus status, boolean async);

    void onProgress(Task task, Start start, End end, TaskRunState info, float progress, float total, boolean async);

    void onStepEnd(Task task, Start start, End end, TaskRunState info, boolean async);

    void onStepRetry(Task task, Start start, End end, TaskRunState info, boolean async);
}
