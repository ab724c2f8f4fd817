/*
 * Static registry of Tasks by name in a synchronized HashMap, plus chain factories that delegate
 * to ChainedTask. Removing the entry that is Task.activeTask also clears activeTask. cancelAll
 * only calls Task.quitWorker.
 */
package com.yj.mcsdk.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TaskMap {
    private static Map<String, Task> tasks = Collections.synchronizedMap(new HashMap<>());

    public static <T, R> TaskNode<T, T, R> createChain(String name,T value, BaseTask<T, R> extra) {
        return ChainedTask.build(name,value, extra);
    }

    public static <T> TaskNode<T, T, T> createChainWithValue(String name,T value) {
        return ChainedTask.buildWithValue(name,value);
    }

    public static TaskNode<String, String, String> createChainFromString(String name) {
        return ChainedTask.buildFromString(name);
    }

    public static Task findTask(String name) {
        return tasks.get(name);
    }

    public static void removeTask(String name) {
        // The comparison is by reference. An unknown name makes remove return null, which matches
        // a null activeTask and just sets it to null again.
        if (tasks.remove(name) == Task.activeTask) {
            Task.activeTask = null;
        }
    }

    static void putTask(String name, Task task) {
        // A second put under the same name replaces the earlier task.
        tasks.put(name, task);
    }

    public static void cancelAll() {
        Task.quitWorker();
    }
}
