package com.welnonia.ads;

/**
 * The body of a RequestBuilder2 request.
 */
public interface RequestBody {
}
