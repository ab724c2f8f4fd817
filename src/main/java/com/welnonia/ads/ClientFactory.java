package com.welnonia.ads;

/**
 * Makes the SDK's network clients; ClientHolder shares one.
 */
public interface ClientFactory {
}
