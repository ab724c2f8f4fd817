package com.welnonia.ads;

/**
 * The payload an Element carries.
 */
public interface Payload {
}
