package com.welnonia.ads;

/**
 * A request header; an Element is a header with a payload.
 */
public interface Header {
}
