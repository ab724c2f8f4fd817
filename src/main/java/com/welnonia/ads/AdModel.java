package com.welnonia.ads;

/**
 * The ad model an AdController request is made for.
 */
public interface AdModel {
}
