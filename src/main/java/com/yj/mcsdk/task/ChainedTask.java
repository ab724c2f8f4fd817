/*
 * Builds the head node of a step chain, whose first step returns a fixed value and whose Task is
 * created from this node. build chains a caller's step after that head. buildWithValue marks the
 * node's step index as -1 and chains a step that returns its own input. buildFromString uses the
 * name as the value.
 */
package com.yj.mcsdk.task;

class ChainedTask<V> extends TaskNode<V, String, V> {

    String name;
    private V value;

    private ChainedTask(String name, final V value) {
        super(new BaseTask<String, V>() {
            @Override
            protected V execute(String start, V end, Task task, TaskListener<String, V> taskListener) {
                return value;
            }

            @Override
            protected boolean checkResult(V end) {
                // The head's result passes only for a non-null value while the task is active, so
                // a null value fails the first step.
                return end != null && isTaskActive();
            }
        });
        stepIndex = 0;
        this.name = name;
        // The Task is built after name and stepIndex are set. Its state, this index and the task
        // itself are then written into the step context.
        this.task = new Task<>(this);
        context.info = task.state;
        context.index = stepIndex;
        context.owner = task;
    }

    @Override
    public <T> TaskNode<V, V, T> chain(BaseTask<V, T> extra) {
        // The new step is linked to this node's own task.
        return chain(extra, task);
    }

    public V getStepIndex() {
        return value;
    }

    static <T, R> TaskNode<T, T, R> build(String name,T value, BaseTask<T, R> extra) {
        return new ChainedTask<T>(name,value).chain(extra);
    }

    static <T> TaskNode<T, T, T> buildWithValue(String name, final T value) {
        final ChainedTask<T> chained = new ChainedTask<>(name,value);
        // Set after the constructor ran, so the context index keeps the 0 written there while the
        // node's stepIndex becomes -1.
        chained.stepIndex = -1;
        return chained.chain(new BaseTask<T, T>() {
            @Override
            protected T execute(T start, T end, Task task, TaskListener<T, T> taskListener) {
                return start;
            }

            @Override
            protected boolean checkResult(T end) {
                return end != null && isTaskActive();
            }
        });
    }

    static TaskNode<String, String, String> buildFromString(String name) {
        return buildWithValue(name,name);
    }
}
