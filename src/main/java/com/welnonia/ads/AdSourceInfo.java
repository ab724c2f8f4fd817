package com.welnonia.ads;

/**
 * The ad source an AdInfo2 came from.
 */
public interface AdSourceInfo {
}
