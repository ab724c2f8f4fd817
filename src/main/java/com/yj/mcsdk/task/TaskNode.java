package com.yj.mcsdk.task;

/**
 * One link of a chain under construction: Head is the chain's value type, In and Out the link's
 * step types. Each appended step gets the next step index and the chain's Task.
 */
public class TaskNode<Head, In, Out> {
    int stepIndex;
    Task<Head> task;
    final BaseTask<In, Out> context;

    TaskNode(BaseTask<In, Out> context) {
        this.context = context;
    }

    public <T> TaskNode<Head, Out, T> chain(BaseTask<Out, T> extra) {
        return chain(extra, task);
    }

    <T> TaskNode<Head, Out, T> chain(BaseTask<Out, T> extra, Task<Head> owner) {
        TaskNode<Head, Out, T> node = new TaskNode<>(extra);
        node.stepIndex = stepIndex + 1;
        node.task = owner;
        extra.info = owner.state;
        extra.index = node.stepIndex;
        extra.owner = owner;
        owner.steps.add(extra);
        return node;
    }

    public <T> TaskNode<Head, Out, T> then(BaseTask<Out, T> extra) {
        return chain(extra);
    }

    public <T> TaskNode<Head, Out, T> attachContext(BaseTask<Out, T> extra) {
        return chain(extra);
    }

    public <T> TaskNode<Head, Out, T> addAction(BaseTask<Out, T> extra) {
        return chain(extra);
    }

    public <T> TaskNode<Head, Out, T> addTask(BaseTask<Out, T> extra) {
        return chain(extra);
    }

    public <T> TaskNode<Head, Out, T> next(BaseTask<Out, T> extra) {
        return chain(extra);
    }

    /** Ends the chain: the Task is registered in TaskMap under the chain's name. */
    public Task<Head> build() {
        TaskMap.putTask(task.getName(), task);
        return task;
    }
}
