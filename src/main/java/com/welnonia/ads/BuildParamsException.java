package com.welnonia.ads;

/**
 * Thrown when a RequestHandler cannot build a request's parameters.
 */
public class BuildParamsException extends Exception {
}
