package com.zaltavia.frame.api.http;

/** A failed request as BaseObserver sees it: one of ExceptionHandler's codes and a message to show. */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }
}
