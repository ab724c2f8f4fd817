package com.selmedex.sdk.common.constant;

public class Constants {
    /** SPHelper keys: the page url and the access token from the last init. */
    public static final String URL = "gaoe_url";
    public static final String TOKEN = "gaoe_token";
    /** The task server (init and the web pages, whose cookie carries the token); the debug one for isDebug. */
    public static final String BASEURL2 = "https://h5.gaoe.example/";
    public static final String BASEURL2_DEBUG = "https://h5-test.gaoe.example/";
}
