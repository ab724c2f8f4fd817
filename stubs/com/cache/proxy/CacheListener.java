// Stand-in for AndroidVideoCache's CacheListener (danikula, renamed com.cache.proxy in the app).
package com.cache.proxy;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
