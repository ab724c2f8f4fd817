/*
 * Single cleanup contract that BaseModel implements so its subscriptions can be released.
 */
package com.zaltavia.frame.common.mvvm.model;

public interface Releasable {
    void dispose();
}
