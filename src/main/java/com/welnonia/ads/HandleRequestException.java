package com.welnonia.ads;

/**
 * Thrown when a RequestHandler cannot handle a request.
 */
public class HandleRequestException extends Exception {
}
