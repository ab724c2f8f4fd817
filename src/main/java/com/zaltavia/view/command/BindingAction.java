/*
 * Callback that receives one value of type T; BindingCommand forwards posted values to it.
 */
package com.zaltavia.view.command;

public interface BindingAction<T> {
    void postValue(T data);
}
