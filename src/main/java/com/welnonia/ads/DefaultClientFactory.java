package com.welnonia.ads;

/**
 * The ClientFactory that ClientHolder shares.
 */
public class DefaultClientFactory implements ClientFactory {
}
