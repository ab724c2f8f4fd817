package com.welnonia.cc;

/**
 * A ByteTransformer could not transform its bytes.
 */
public class TransformException extends Exception {
}
