package com.zaltavia.frame.api.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

/** The TLS set-up RetrofitManager gives its client: the platform's default context and host check. */
public class SSLContextUtil {
    public static final HostnameVerifier HOSTNAME_VERIFIER = javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier();

    public static SSLContext getDefaultSLLContext() {
        try {
            return SSLContext.getDefault();
        } catch (Exception e) {
            return null;
        }
    }
}
