package com.welnonia.ads;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
}
