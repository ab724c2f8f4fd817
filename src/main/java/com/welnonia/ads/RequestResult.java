package com.welnonia.ads;

/**
 * The result a RequestHandler makes of a request.
 */
public class RequestResult {
}
