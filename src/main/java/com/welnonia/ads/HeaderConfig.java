package com.welnonia.ads;

/**
 * The headers of a RequestBuilder2 request.
 */
public interface HeaderConfig {
}
