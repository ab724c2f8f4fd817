package com.welnonia.ads;

/**
 * The platform a RequestBuilder2 request is built for.
 */
public interface PlatformConfig {
}
