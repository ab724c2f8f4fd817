/*
 * Declares a checked byte-array transformation that may throw TransformException.
 */
package com.welnonia.cc;

public interface ByteTransformer extends ThrowingFunction {

    byte[] transform(byte[] _bytes) throws TransformException;
}
