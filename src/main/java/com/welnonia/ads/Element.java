/*
 * Extends Header with a count and a payload accessor.
 */
package com.welnonia.ads;

public interface Element extends Header {
    int getCount();

    Payload getPayload();
}
