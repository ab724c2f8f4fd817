package com.welnonia.ads;

/**
 * A listener kept in a ListenerRegistry.
 */
public interface RegisteredListener {
}
