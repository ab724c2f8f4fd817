// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. A submitted task's result.
package com.tz.sdk.coral.task;

public class TaskResult {
}
