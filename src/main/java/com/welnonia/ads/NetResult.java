package com.welnonia.ads;

/**
 * The result a RequestListener receives.
 */
public interface NetResult<T> {
}
