package com.welnonia.ads;

/**
 * The ad source an AdInfo came from.
 */
public interface AdSourceInfo {
}
