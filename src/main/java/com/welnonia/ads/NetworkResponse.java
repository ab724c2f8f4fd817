package com.welnonia.ads;

/**
 * What a NetworkExecutor returns for a request.
 */
public interface NetworkResponse {
}
