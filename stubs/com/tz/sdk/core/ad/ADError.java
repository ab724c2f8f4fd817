// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. A load error.
package com.tz.sdk.core.ad;

public class ADError {
    private final int code;
    private final String description;

    public ADError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
