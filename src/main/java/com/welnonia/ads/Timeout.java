package com.welnonia.ads;

/**
 * The timeout of a Sink.
 */
public interface Timeout {
}
