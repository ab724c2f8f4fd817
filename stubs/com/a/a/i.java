// Stand-in for AndroidVideoCache's HttpProxyCacheServer (obfuscated com.a.a.i; Builder i.a_2, maxCacheSize a(long), build a()).
package com.a.a;

import android.content.Context;

public class i {
    public final long maxCacheSize;

    i(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public static class a_2 {
        private long max;

        public a_2(Context context) {
        }

        public a_2 a(long maxCacheSize) {
            max = maxCacheSize;
            return this;
        }

        public i a() {
            return new i(max);
        }
    }
}
