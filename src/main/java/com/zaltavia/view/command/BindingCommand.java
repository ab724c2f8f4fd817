/*
 * Wraps a BindingAction and passes each posted value on to it; if the action is null, posting does
 * nothing.
 */
package com.zaltavia.view.command;

public class BindingCommand<T> {

    private BindingAction execute;

    public BindingCommand(BindingAction<T> execute) {
        this.execute = execute;
    }

    public void postValue(T data) {
        if (execute!=null){
            execute.postValue(data);
        }
    }
}
