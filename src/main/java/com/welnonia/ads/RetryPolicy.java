package com.welnonia.ads;

/**
 * How a RequestBuilder2 request is retried.
 */
public interface RetryPolicy {
}
