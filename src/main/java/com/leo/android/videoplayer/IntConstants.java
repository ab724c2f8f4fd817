/*
 * Three int constants with the values 0, 1 and 2.
 */
package com.leo.android.videoplayer;

public class IntConstants {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

}
