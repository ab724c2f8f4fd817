package com.welnonia.ads;

/**
 * Each setter returns a RequestBuilder, so calls can be chained.
 */
public interface RequestBuilder {
    RequestBuilder setPlatform(PlatformConfig val);
    RequestBuilder setTimeout(TimeoutConfig val);
    RequestBuilder setCallback(RequestCallback val);
    RequestBuilder setRetryPolicy(RetryPolicy val);
    RequestBuilder setHeaders(HeaderConfig val);
    RequestBuilder setBody(RequestBody val);
    RequestBuilder setUrl(String url);
}
