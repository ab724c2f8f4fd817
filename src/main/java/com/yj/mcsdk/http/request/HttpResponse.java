package com.yj.mcsdk.http.request;

/** An HTTP reply: status, the body read as B (success) or E (error status). */
public class HttpResponse<B, E> {
    private final int code;
    private final B body;
    private final E error;

    public HttpResponse(int code, B body, E error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public B getSuccess() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public B getBody() {
        return body;
    }

    public B getData() {
        return body;
    }

    public E getError() {
        return error;
    }
}
