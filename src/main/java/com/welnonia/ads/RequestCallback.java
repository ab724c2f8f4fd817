package com.welnonia.ads;

/**
 * Hears the outcome of a RequestBuilder request.
 */
public interface RequestCallback {
}
