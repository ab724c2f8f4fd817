package com.welnonia.cc;

/**
 * A function over bytes that may fail; ByteTransformer is one.
 */
public interface ThrowingFunction {
}
