// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Ad sources.
package com.tz.sdk.core.ad;

public enum ADSource {
    CORAL
}
