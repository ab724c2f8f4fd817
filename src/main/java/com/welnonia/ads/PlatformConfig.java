package com.welnonia.ads;

/**
 * The platform a RequestBuilder request is built for.
 */
public interface PlatformConfig {
}
