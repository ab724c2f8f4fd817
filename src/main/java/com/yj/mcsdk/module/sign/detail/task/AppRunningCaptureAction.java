/*
 * Builds a SignTaskContext that pairs the task info from an incoming AppTaskState with the
 * AsoCaptureSource given at construction, for use by the next step. createResult and execute build
 * the same kind of context, and a null start state gives null in both. onComplete stores the
 * result in the start context under the key returned by getName. checkResult needs a non-null
 * result while the task is active, and isValidInput also needs the task to be running
 * asynchronously.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class AppRunningCaptureAction extends BaseTask<AppTaskState, SignTaskContext> {

    /**
     * Set once in the constructor and copied into every context this action builds; a null source
     * is passed through unchanged.
     */
    private AsoCaptureSource listTask;

    public AppRunningCaptureAction(AsoCaptureSource listTask) {
        this.listTask = listTask;
    }

    /**
     * 创建当前任务的执行结果
     *
     * @param task      当前任务
     * @param startData 任务开始所需要的数据
     * @return 返回当前需要的数据
     */
    @Override
    protected SignTaskContext createResult(Task task, AppTaskState startData) {
        return createCaptureState(task, startData);
    }

    /**
     * 执行任务的入口
     *
     * @param startData  任务开始所需要的数据
     * @param endData    当前任务的执行结果
     * @param task       当前任务 可取到当前任务和相关参数
     * @param listenable 任务状态监听
     * @return 当前任务的执行结果
     */
    @Override
    protected SignTaskContext execute(AppTaskState startData, SignTaskContext endData, Task task, TaskListener<AppTaskState, SignTaskContext> listenable) {
        // Always builds a new context instead of filling in endData, so any earlier result is
        // replaced by one that carries the current task info.
        return prepareCaptureState(startData, endData, task, listenable);
    }

    /**
     * 任务执行完成时调用, 用来保存状态
     *
     * @param task    当前任务
     * @param preData 任务开始所需要的数据
     * @param endData 当前任务的执行结果
     * @param success 当前任务是否执行成功
     */
    @Override
    protected void onComplete(Task task, AppTaskState preData, SignTaskContext endData, boolean success) {
        saveState(task, preData, endData, success);
    }

    /**
     * 验证当前任务的执行结果是否合法
     *
     * @param endData 当前任务的执行结果
     * @return true 或 false
     */
    @Override
    protected boolean checkResult(SignTaskContext endData) {
        return isCaptureStateValid(endData);
    }

    @Override
    protected boolean isValidInput(AppTaskState startData, SignTaskContext endData) {
        return isCaptureReady(startData, endData);
    }

    protected void saveState(Task task, AppTaskState preData, SignTaskContext endData, boolean success) {
        // Writes endData even when success is false or endData is null; the key is the string from
        // getName, not the class name.
        getStartContext().edit().putObject(getName(), endData).commit();
    }

    /**
     * 结果存在、任务仍在运行且为异步执行时返回true
     *
     * @param startData 开始对象
     * @param endData   当前任务的执行结果
     */
    protected boolean isCaptureReady(AppTaskState startData, SignTaskContext endData) {
        // Unlike isCaptureStateValid, this also needs isAsync(), so a result that checkResult
        // accepts can still be rejected here.
        return endData != null && isTaskActive() && isAsync();
    }

    /**
     * 返回包含任务信息与列表任务的上下文数据
     */
    protected SignTaskContext createCaptureState(Task task, AppTaskState startData) {
        // A null start state gives a null context, which isCaptureStateValid then rejects.
        if (startData == null) {
            return null;
        }
        SignTaskContext result = new SignTaskContext();
        result.setTaskInfo(startData.getTaskInfo());
        result.setAsoTask(listTask);
        return result;
    }

    /**
     * 返回包含任务信息与列表任务的上下文数据
     */
    protected SignTaskContext prepareCaptureState(AppTaskState startData, SignTaskContext endData, Task task, TaskListener<AppTaskState, SignTaskContext> listenable) {
        if (startData == null) {
            return null;
        }
        SignTaskContext result = new SignTaskContext();
        result.setTaskInfo(startData.getTaskInfo());
        result.setAsoTask(listTask);
        return result;
    }

    protected boolean isCaptureStateValid(SignTaskContext endData) {
        return endData != null && isTaskActive();
    }

    @Override
    protected String getName() {
        // Used as the storage key in saveState, so changing this string changes where the result
        // is written.
        return "AppRunningCaptureConnectionAction";
    }

}
