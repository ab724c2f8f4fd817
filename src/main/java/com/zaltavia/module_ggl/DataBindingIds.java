/*
 * Integer binding ids; VIEW_MODEL is assigned in a static block, so it is not a compile-time
 * constant.
 */
package com.zaltavia.module_ggl;

public class DataBindingIds {
    public static final int ALL = 0;
    public static final int VIEW_MODEL;
    public static final int EXTRA_ID = 2;

    static {
        VIEW_MODEL = 1;
    }
}
