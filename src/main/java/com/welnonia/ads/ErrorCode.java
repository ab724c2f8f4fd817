package com.welnonia.ads;

/**
 * Why a stream was reset (StreamResetException).
 */
public enum ErrorCode {
}
