package com.welnonia.ads;

/**
 * The video of a video ad (AdInfo).
 */
public interface VideoMedia {
}
