// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. Global settings.
package com.baidu.mobads;

public class AdSettings {
    public static void setSupportHttps(boolean https) {
    }
}
