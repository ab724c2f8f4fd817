package com.welnonia.ads;

/**
 * Hears the download of an app that a banner or express ad advertises.
 */
public interface AppDownloadCallback {
}
