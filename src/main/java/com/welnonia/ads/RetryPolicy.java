package com.welnonia.ads;

/**
 * How a RequestBuilder request is retried.
 */
public interface RetryPolicy {
}
