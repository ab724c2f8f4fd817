package com.zaltavia.frame.common.callback;

/** Holds a callback that a layout or a listener runs with a value, like view.command.BindingCommand. */
public class CallbackHolder<T> {
    private final ValueCallback2<T> callback;

    public CallbackHolder(ValueCallback2<T> callback) {
        this.callback = callback;
    }

    public void execute(T value) {
        if (callback != null) {
            callback.accept(value);
        }
    }
}
