/*
 * ProxySelector that, once installed as the process default, sends connections to one host and
 * port directly with no proxy. Any other URI, and every connection failure report, goes to the
 * selector that was the default when this one was built.
 */
package com.welnonia.ads;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ForcedProxySelector extends ProxySelector {
    public final static List<Proxy> NO_PROXY_LIST = Collections.singletonList(Proxy.NO_PROXY);

    public final String host;
    public final int port;
    /**
     * Captured at construction, so installing twice makes the new selector delegate to the earlier
     * one.
     */
    public final ProxySelector systemSelector = ProxySelector.getDefault();

    public ForcedProxySelector(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static void install(String host, int port) {
        ProxySelector.setDefault(new ForcedProxySelector(host, port));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException exception) {
        systemSelector.connectFailed(uri, sa, exception);
    }

    @Override
    public java.util.List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("URI can't be null");
        }

        // The host match ignores case; URI.getPort() is -1 when no port is written, so such a URI
        // matches only if port is -1.
        return (host.equalsIgnoreCase(uri.getHost()) && port == uri.getPort()) ? NO_PROXY_LIST
                : systemSelector.select(uri);
    }
}
