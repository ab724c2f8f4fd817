package com.welnonia.ads;

/**
 * A stream of bytes to read.
 */
public interface Source {
}
