package com.welnonia.ads;

/**
 * The timeouts of a RequestBuilder request.
 */
public interface TimeoutConfig {
}
