/*
 * Declares a handler that checks whether it can serve a request config and response, builds header
 * params from them, and produces a RequestResult.
 */
package com.welnonia.ads;

import java.util.Map;

public interface RequestHandler {
	RequestResult handleRequest(Map<String, Header> paramsMap, RequestConfig requestConfig, Response response)
			throws HandleRequestException;

	boolean canHandle(RequestConfig requestConfig, Response response);

	Map<String, Header> buildParams(RequestConfig requestConfig, Response response)
			throws BuildParamsException;
}
