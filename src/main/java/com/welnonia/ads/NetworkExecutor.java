package com.welnonia.ads;

import java.io.IOException;
import java.util.Map;

/**
 * Callers of execute must handle both IOException and NetworkException.
 */
public interface NetworkExecutor {
  /**
   * Processes the request and returns the response.
   *
   * @param request the request to perform
   * @param additionalHeaders additional headers to send with the request
   * @return the response
   */
  NetworkResponse execute(NetworkRequest<?> request, Map<String, String> additionalHeaders)
      throws IOException, NetworkException;
}
