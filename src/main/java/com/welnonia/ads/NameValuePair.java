package com.welnonia.ads;

/**
 * One item of a NameValueSet.
 */
public interface NameValuePair {
}
