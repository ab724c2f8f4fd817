package com.welnonia.ads;

/**
 * A set of byte strings that BufferSource.select picks from.
 */
public class Options {
}
