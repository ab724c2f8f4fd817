package com.welnonia.ads;

/**
 * Hears an AdController preload or load.
 */
public interface DownloadListener {
}
