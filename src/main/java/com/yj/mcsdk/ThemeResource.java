package com.yj.mcsdk;

/** A theme ThemeManager holds: its style resource and text colour. */
public class ThemeResource {
    public int styleRes;
    public int textColor;
}
