// Stand-in for the Moku task SDK's exception (com.fendasz.moku, no public artifact).
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
