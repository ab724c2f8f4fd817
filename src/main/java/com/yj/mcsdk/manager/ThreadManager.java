/*
 * Gives the SDK a shared cached thread pool, an ExecutorService that runs tasks on the main
 * looper, and task groups keyed by any object so work started for one owner can be cancelled
 * together. The main executor stores each task under an increasing id and sends a handler message
 * carrying that id; handleMessage removes and runs the task, and after shutdown the drained map
 * completes a termination future. A TaskGroup records the handler callbacks and futures it creates
 * so cancelAll can remove or cancel them. Groups live in a WeakHashMap, so a group goes away once
 * its key is no longer strongly reachable elsewhere.
 */
package com.yj.mcsdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

    /**
     * WeakHashMap is not thread-safe, so it is only touched inside synchronized methods; keys are
     * matched by equals and hashCode.
     */
    private Map<Object, TaskGroup> taskGroups = new WeakHashMap<>();
    /**
     * Threads are created on demand and reused while idle.
     */
    private ExecutorService cachedPool = Executors.newCachedThreadPool();
    private MainThreadExecutor mainPool = new MainThreadExecutor();

    private ThreadManager() {
    }

    private static ThreadManager getInstance() {
        return ThreadManagerHolder.instance;
    }

    public static boolean isMainThread() {
        // True only on the thread running the main looper; a thread without a looper gets null and
        // compares false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static ExecutorService getCachedPool() {
        return getInstance().cachedPool;
    }

    public static ExecutorService getMainPool() {
        return getInstance().mainPool;
    }

    public static synchronized TaskGroup getTaskGroup(Object key) {
        return getInstance().getOrCreateTaskGroup(key);
    }

    public static synchronized boolean hasTaskGroup(Object key) {
        return getInstance().taskGroups.containsKey(key);
    }

    /**
     * Stops both executors from accepting new work; tasks already queued on either still run.
     */
    public static void shutdownAll() {
        getCachedPool().shutdown();
        getMainPool().shutdown();
    }

    /**
     * Equal keys get the same group, created on first request.
     */
    private synchronized TaskGroup getOrCreateTaskGroup(Object key) {
        TaskGroup taskGroup = taskGroups.get(key);
        if (taskGroup == null) {
            taskGroup = new TaskGroup();
            taskGroups.put(key, taskGroup);
        }
        return taskGroup;
    }

    public static class TaskGroup {
        private List<Future<?>> futures = Collections.synchronizedList(new ArrayList<Future<?>>());
        private List<Runnable> runnables = Collections.synchronizedList(new ArrayList<Runnable>());

        private TaskGroup() {
        }

        /**
         * On the main thread the runnable runs at once and is not tracked, so cancelAll cannot
         * affect it; from other threads it is wrapped and posted to the main looper.
         */
        public synchronized void post(Runnable runnable) {
            if (ThreadManager.isMainThread()) {
                runnable.run();
            } else {
                ThreadManager.getInstance().mainPool.handler.post(track(runnable));
            }
        }

        /**
         * Always posts, even from the main thread, so the task stays cancellable until it runs;
         * delay is in milliseconds.
         */
        public synchronized void postDelayed(long delay, Runnable runnable) {
            ThreadManager.getInstance().mainPool.handler.postDelayed(track(runnable), delay);
        }

        /**
         * The wrapper removes itself from runnables before running, so the list only holds
         * callbacks still waiting; removeCallbacks must be given this wrapper, not the original
         * runnable.
         */
        private Runnable track(final Runnable runnable) {
            Runnable tracked = new Runnable() {
                @Override
                public void run() {
                    runnables.remove(this);
                    runnable.run();
                }
            };
            runnables.add(tracked);
            return tracked;
        }

        /**
         * The future is kept so cancelAll can cancel the task if it has not run yet.
         */
        public synchronized Future<?> submitToMainPool(Runnable runnable) {
            Future<?> future = ThreadManager.getInstance().mainPool.submit(runnable);
            futures.add(future);
            return future;
        }

        public synchronized Future<?> submitToCachedPool(Runnable runnable) {
            Future<?> future = ThreadManager.getInstance().cachedPool.submit(runnable);
            futures.add(future);
            return future;
        }

        /**
         * Pending handler callbacks are removed using a snapshot of the wrapper list, then futures
         * are cancelled with interruption; both lists end empty, so the group can be reused.
         */
        public synchronized void cancelAll() {
            if (!runnables.isEmpty()) {
                for (Runnable runnable : runnables.toArray(new Runnable[0])) {
                    ThreadManager.getInstance().mainPool.handler.removeCallbacks(runnable);
                }
                runnables.clear();
            }
            for (Future<?> future : futures) {
                if (!future.isDone() || !future.isCancelled()) {
                    future.cancel(true);
                }
            }
            futures.clear();
        }
    }

    private static class ThreadManagerHolder {
        private static ThreadManager instance = new ThreadManager();
    }

    /**
     * ExecutorService whose tasks all run on the main looper thread through a Handler for which
     * this object is the callback.
     */
    private static class MainThreadExecutor extends AbstractExecutorService implements Handler.Callback {

        private static final int MESSAGE_EXECUTE = 1;
        private static final int MESSAGE_SHUTDOWN = 2;

        private Handler handler;
        /**
         * Tasks waiting to run, by message id; an empty map while shutdown is set means nothing is
         * left to run.
         */
        private final ConcurrentHashMap<Integer, Runnable> callbacks;
        /**
         * getAndIncrement gives each execute call its own id, e.g. the first three tasks get ids
         * 0, 1 and 2.
         */
        private final AtomicInteger msgCounter;
        /**
         * Completed by terminate; isTerminated and awaitTermination read it.
         */
        private final TerminationFuture terminationFuture;
        private volatile boolean shutdown;

        private MainThreadExecutor() {
            shutdown = false;
            handler = new Handler(Looper.getMainLooper(), this);
            callbacks = new ConcurrentHashMap<>();
            msgCounter = new AtomicInteger();
            terminationFuture = new TerminationFuture();
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_EXECUTE:
                    // Removing by id means a task already cleared by shutdownNow is found as null
                    // and skipped.
                    final Runnable runnable = callbacks.remove(msg.arg1);
                    if (runnable != null) {
                        runnable.run();
                    }
                    // After shutdown, the message whose task empties the map completes
                    // termination.
                    if (shutdown && callbacks.isEmpty()) {
                        terminate();
                    }
                    break;
                case MESSAGE_SHUTDOWN:
                    terminate();
                    break;
            }
            // Returning true marks the message as handled, so the Handler does no further handling
            // of it.
            return true;
        }

        private void terminate() {
            if (handler.getLooper() != Looper.getMainLooper()) {
                handler.getLooper().quit();
            }
            // Goes through TerminationFuture's public set because FutureTask.set is protected.
            terminationFuture.set(null);
        }

        @Override
        public void shutdown() {
            shutdown = true;
            // With tasks still queued, termination waits for the last of them to run; with none, a
            // shutdown message completes it.
            if (callbacks.isEmpty()) {
                handler.sendEmptyMessage(MESSAGE_SHUTDOWN);
            }
        }

        @Override
        public List<Runnable> shutdownNow() {
            shutdown = true;
            // Snapshot of tasks not yet run is returned to the caller; clearing the map makes
            // their already-sent messages run nothing.
            final List<Runnable> remaining = Collections.unmodifiableList(new ArrayList<>(callbacks.values()));
            callbacks.clear();
            handler.getLooper().getThread().interrupt();
            handler.sendEmptyMessage(MESSAGE_SHUTDOWN);
            return remaining;
        }

        @Override
        public boolean isShutdown() {
            return shutdown;
        }

        @Override
        public boolean isTerminated() {
            return terminationFuture.isDone();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit)
                throws InterruptedException {
            try {
                // Blocks until terminate sets the future or the timeout passes; a timeout returns
                // false.
                terminationFuture.get(timeout, unit);
                return true;
            } catch (ExecutionException e) {
                throw new IllegalStateException(e.getCause());
            } catch (TimeoutException e) {
                return false;
            }
        }

        @Override
        public void execute(Runnable runnable) {
            if (shutdown) {
                // Rejects any task once shutdown or shutdownNow has been called.
                throw new RejectedExecutionException();
            }
            final int msgId = msgCounter.getAndIncrement();
            // The task is stored before its message is sent so handleMessage finds it.
            callbacks.put(msgId, runnable);
            handler.sendMessage(handler.obtainMessage(MESSAGE_EXECUTE, msgId, 0));
        }
    }

    private static class TerminationFuture extends FutureTask<Object> {
        private TerminationFuture() {
            // This callable is never run; the future only completes through set.
            super(new Callable<Object>() {
                @Override
                public Object call() {
                    return null;
                }
            });
        }

        @Override
        public void set(Object v) {
            super.set(v);
        }
    }
}
