package com.welnonia.ads;

/**
 * An HTTP/2 header of a stream.
 */
public class Header2 {
}
