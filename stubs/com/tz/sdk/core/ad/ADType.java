// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Ad kinds.
package com.tz.sdk.core.ad;

public enum ADType {
    REWARD_VIDEO, BANNER, SPLASH_IMAGE, CARD
}
