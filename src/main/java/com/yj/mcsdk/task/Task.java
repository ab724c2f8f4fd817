package com.yj.mcsdk.task;

import android.os.Handler;
import android.os.Looper;

import com.yj.mcsdk.service.ServiceStarter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A chain of steps run one after another on a worker thread. Each step gets the previous step's
 * result; a step first loads its saved result (createResult) and runs only when that does not
 * already satisfy it (isValidInput), then its result is checked (checkResult) and saved
 * (onComplete). A failed check halts the chain; start() runs it again from the first step, the
 * steps finding their saved state. TaskHolders hear of it on the main thread: the short-named
 * callbacks while the step waits for them, the long-named ones posted.
 */
public class Task<V> {
    static volatile Task activeTask;
    private static ExecutorService worker = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final TaskRunState state = new TaskRunState();
    final List<BaseTask> steps = new ArrayList<>();
    private final TaskNode<V, ?, ?> head;
    private final List<TaskHolder> holders = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private volatile boolean completed;

    Task(TaskNode<V, ?, ?> head) {
        this.head = head;
        steps.add(head.context);
    }

    /** Stops every running chain's worker; later starts get a new one. */
    public static synchronized void quitWorker() {
        if (activeTask != null) {
            activeTask.stopActive();
        }
        worker.shutdownNow();
        worker = Executors.newCachedThreadPool();
    }

    public String getName() {
        return ((ChainedTask<?>) head).name;
    }

    public Task<V> addListener(TaskHolder holder) {
        holders.add(holder);
        return this;
    }

    public Task<V> setListener(TaskHolder holder) {
        holders.clear();
        holders.add(holder);
        return this;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Runs the chain from its first step unless it is running. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        completed = false;
        state.active = true;
        state.finished = false;
        state.locked = false;
        activeTask = this;
        synchronized (Task.class) {
            worker.execute(this::run);
        }
    }

    public void execute() {
        start();
    }

    /** A locked task's steps wait in runStep until unlock or stop. */
    public void lock() {
        state.locked = true;
    }

    public void unlock() {
        state.locked = false;
        wakeSteps();
    }

    /** The running step sees the task inactive, returns, and the chain halts. */
    public void stopActive() {
        state.active = false;
        wakeSteps();
    }

    /** Stops the chain, forgets its holders and clears the steps' saved state. */
    public void cancelAndClear() {
        stopActive();
        holders.clear();
        for (BaseTask step : steps) {
            step.releaseManager(this);
        }
        getTaskCache().clear();
        if (activeTask == this) {
            activeTask = null;
        }
    }

    public ServiceStarter getTaskCache() {
        return ServiceStarter.forName("task_" + getName());
    }

    public ServiceStarter getVersionCache() {
        return ServiceStarter.forName("task_shared");
    }

    private void wakeSteps() {
        for (BaseTask step : steps) {
            synchronized (step) {
                step.notifyAll();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void run() {
        Object input = getName();
        int last = steps.get(steps.size() - 1).index;
        boolean success = true;
        try {
            for (final BaseTask step : steps) {
                if (!state.active) {
                    success = false;
                    break;
                }
                step.progress++;
                final int index = step.index;
                final boolean again = step.progress > 1;
                notifyHolders(step, true, h -> h.onScrollStart(this, state, index, last, again));
                notifyHolders(step, false, h -> h.onLoadStart(this, state, index, last, again));
                StepListener listener = new StepListener(step, index, last, again);
                Object end = step.createResult(this, input);
                step.onBegin(this, input, end, state);
                if (!step.isValidInput(input, end)) {
                    end = step.execute(input, end, this, listener);
                }
                success = step.checkResult(end);
                step.onComplete(this, input, end, success);
                final boolean ok = success;
                if (success) {
                    step.onSuccess(this, input, end, state);
                    notifyHolders(step, true, h -> h.onScrollEnd(this, state, index, last, again, false));
                } else {
                    if (state.active) {
                        step.onFailure(this, input, end, state);
                    } else {
                        step.onCancel(this, input, end, state);
                    }
                    notifyHolders(step, false, h -> h.onScrollStarted(this, state, index, last, again));
                }
                notifyHolders(step, false, h -> h.onScrollEnded(this, state, index, last, again, ok));
                notifyHolders(step, false, h -> h.onLoadEnd(this, state, index, last, again));
                if (!success) {
                    break;
                }
                input = end;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        } finally {
            completed = success;
            state.finished = true;
            running = false;
        }
    }

    interface HolderCall {
        void call(TaskHolder holder);
    }

    /** On the main thread; wait = the worker goes on only after the holders have run. */
    private void notifyHolders(BaseTask step, boolean wait, HolderCall call) {
        if (holders.isEmpty()) {
            return;
        }
        Runnable r = () -> {
            for (TaskHolder h : holders) {
                h.task = step;
                call.call(h);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else if (!wait) {
            MAIN.post(r);
        } else {
            CountDownLatch done = new CountDownLatch(1);
            MAIN.post(() -> {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            });
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private class StepListener implements TaskListener<Object, Object> {
        final BaseTask step;
        final int index;
        final int last;
        final boolean again;

        StepListener(BaseTask step, int index, int last, boolean again) {
            this.step = step;
            this.index = index;
            this.last = last;
            this.again = again;
        }

        @Override
        public void onStatusChange(Task task, Object start, Object end, TaskRunState info, StepStatus status, boolean async) {
            step.onStatusChanged(task, start, end, info, status);
            notifyHolders(step, true, h -> h.onScrollStatus(task, info, status, index, last, again));
            notifyHolders(step, false, h -> h.onScrollStatusChanged(task, info, status, index, last, again));
        }

        @Override
        public void onProgress(Task task, Object start, Object end, TaskRunState info, float progress, float total, boolean async) {
            step.onProgress(task, start, end, info, progress, total);
            notifyHolders(step, true, h -> h.onScrollProgress(task, info, index, last, progress, total, again));
            notifyHolders(step, false, h -> h.onScrollProgressChanged(task, info, index, last, progress, total, again));
        }

        @Override
        public void onStepEnd(Task task, Object start, Object end, TaskRunState info, boolean async) {
            notifyHolders(step, false, h -> h.onRefreshStart(task, info, index, last, again));
        }

        @Override
        public void onStepRetry(Task task, Object start, Object end, TaskRunState info, boolean async) {
            notifyHolders(step, false, h -> h.onRefreshEnd(task, info, index, last, again));
        }
    }
}
