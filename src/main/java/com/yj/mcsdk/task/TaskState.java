/*
 * Three constants, IDLE, RUNNING and COMPLETED, with ordinals 0, 1 and 2 in that order.
 */
package com.yj.mcsdk.task;

public enum TaskState {
    IDLE,
    RUNNING,
    COMPLETED
}
