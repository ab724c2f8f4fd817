package com.welnonia.ads;

/**
 * Hears the outcome of an AdController request.
 */
public interface AdRequestListener {
}
