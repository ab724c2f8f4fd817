package com.welnonia.ads;

/**
 * The response a request got.
 */
public class Response {
}
