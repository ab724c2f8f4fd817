package com.welnonia.ads;

/**
 * The timeouts of a RequestBuilder2 request.
 */
public interface TimeoutConfig {
}
