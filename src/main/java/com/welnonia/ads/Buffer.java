package com.welnonia.ads;

/**
 * The bytes a Sink writes.
 */
public interface Buffer {
}
