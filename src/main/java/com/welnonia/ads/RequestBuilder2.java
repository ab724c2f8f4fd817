package com.welnonia.ads;

/**
 * Each setter returns a RequestBuilder2, so calls can be chained.
 */
public interface RequestBuilder2 {
    RequestBuilder2 setPlatform(PlatformConfig val);
    RequestBuilder2 setTimeout(TimeoutConfig val);
    RequestBuilder2 setCallback(RequestCallback val);
    RequestBuilder2 setRetryPolicy(RetryPolicy val);
    RequestBuilder2 setHeaders(HeaderConfig val);
    RequestBuilder2 setBody(RequestBody val);
    RequestBuilder2 setUrl(String url);
}
