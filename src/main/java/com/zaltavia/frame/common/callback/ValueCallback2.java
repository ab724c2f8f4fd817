package com.zaltavia.frame.common.callback;

public interface ValueCallback2<T> {
    void accept(T t);
}
