package com.welnonia.ads;

/**
 * Encodes bytes (BitCodec: bytes to bit characters, bit bytes packed).
 */
public interface ByteEncoder {
    Object apply(Object obj) throws EncodingException;

    byte[] pack(byte[] bytes);
}
