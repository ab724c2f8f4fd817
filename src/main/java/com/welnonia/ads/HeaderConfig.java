package com.welnonia.ads;

/**
 * The headers of a RequestBuilder request.
 */
public interface HeaderConfig {
}
