package com.welnonia.ads;

/**
 * Hears the outcome of a RequestBuilder2 request.
 */
public interface RequestCallback {
}
