package com.welnonia.ads;

/**
 * The video of a video ad (AdInfo2).
 */
public interface VideoMedia {
}
