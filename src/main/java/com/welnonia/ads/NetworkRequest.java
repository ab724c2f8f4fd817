package com.welnonia.ads;

/**
 * A request that a NetworkExecutor executes.
 */
public interface NetworkRequest<T> {
}
