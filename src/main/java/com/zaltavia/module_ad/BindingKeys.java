/*
 * Integer binding slot keys: ALL 0, ITEM 1, CONTENT 2.
 */
package com.zaltavia.module_ad;

public class BindingKeys {
    public static final int ALL = 0 ;
    public static final int ITEM = 1 ;

    public static final int CONTENT = 2;
}
