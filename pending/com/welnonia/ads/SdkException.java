package com.welnonia.ads;

public class SdkException extends Exception {

    public SdkException(String msg) {
        super(msg);
    }

}
