package com.welnonia.ads;

/**
 * A ByteEncoder was given what it cannot encode.
 */
public class EncodingException extends Exception {

    public EncodingException(String message) {
        super(message);
    }
}
