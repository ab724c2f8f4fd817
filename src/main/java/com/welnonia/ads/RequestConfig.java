package com.welnonia.ads;

/**
 * The settings of one request.
 */
public class RequestConfig {
}
