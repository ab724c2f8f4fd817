package com.welnonia.ads;

/**
 * The body of a RequestBuilder request.
 */
public interface RequestBody {
}
