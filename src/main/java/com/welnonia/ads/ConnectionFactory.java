package com.welnonia.ads;

import com.zaltavia.frame.api.http.ServerSetting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

/**
 * Opens the SDK's HTTP connections, sent to the app's server setting when one is given.
 */
public class ConnectionFactory {

    public static HttpURLConnection openConnection(URL url) throws IOException {
        HttpUrl target = HttpUrl.get(url.toString());
        return (HttpURLConnection) ServerSetting.redirect(target).url().openConnection();
    }
}
