package com.welnonia.ads;

/**
 * Decodes what a ByteEncoder made.
 */
public interface ByteDecoder {
    Object decode(Object obj) throws AdSdkException;

    byte[] unpackBits(byte[] bytes);
}
