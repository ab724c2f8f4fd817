// Stand-in for Umeng share's UMWeb (com.umeng.socialize, no public artifact).
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url, String title, String description, UMImage thumb) {
    }
}
