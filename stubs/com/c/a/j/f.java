// Stand-in for com.lzy.okgo.model.Response (OkGo 3.x, shrunk to com.c.a.j.f), no registry serves it.
package com.c.a.j;

public final class f<T> {
    private final T body;

    public f(T body) {
        this.body = body;
    }
}
