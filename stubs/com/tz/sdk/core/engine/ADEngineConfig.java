// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Engine settings.
package com.tz.sdk.core.engine;

import android.content.Context;

public class ADEngineConfig {
    boolean test;

    public static class Builder {
        private final ADEngineConfig config = new ADEngineConfig();

        public Builder(Context context) {
        }

        public Builder forTest(boolean test) {
            config.test = test;
            return this;
        }

        public Builder log(boolean log) {
            return this;
        }

        public ADEngineConfig build() {
            return config;
        }
    }
}
