package com.cmcm.cmgame.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the game box's requests off the caller's thread. */
public class TaskRunner {

    public interface Task extends Runnable {
        String getName();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "gamesdk-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }
}
