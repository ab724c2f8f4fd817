package com.yj.mcsdk.task;

/**
 * Run state of one Task, shared by its steps: active while running and not stopped, finished once
 * the chain halted or ended, locked while a step has to wait (a dialog is open).
 */
public class TaskRunState {
    volatile boolean active;
    volatile boolean finished;
    volatile boolean locked;

    public boolean isActive() {
        return active;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isLocked() {
        return locked;
    }
}
