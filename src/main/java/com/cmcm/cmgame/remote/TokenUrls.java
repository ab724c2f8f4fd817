/*
 * Returns a fixed token endpoint address; every call yields the same string.
 */
package com.cmcm.cmgame.remote;

/**
 * @Description 获取Token相关的Url
 */

public class TokenUrls {

    public static String getTokenUrl() {
        String url;
        url = "https://gamepay.example/v1/thirdgame/getToken";
        return url;
    }
}
