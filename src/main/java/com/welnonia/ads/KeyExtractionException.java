package com.welnonia.ads;

/**
 * A KeyExtractor could not give an object's key.
 */
public class KeyExtractionException extends Exception {
}
