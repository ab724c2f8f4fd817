package com.welnonia.ads;

/**
 * Gives the key of an object that KeyComparator orders by.
 */
public interface KeyExtractor {
    Object extract(Object obj) throws KeyExtractionException;
}
