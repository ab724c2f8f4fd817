package com.welnonia.ads;

/**
 * Loads the SDK's ads; LoadOptions are the extra settings of a full-screen load.
 */
public interface AdLoader {
    class LoadOptions {
    }
}
