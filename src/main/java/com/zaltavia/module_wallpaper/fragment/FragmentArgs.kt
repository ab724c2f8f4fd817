/*
 * Holds the private argument key "param", which only this object can read.
 */
package com.zaltavia.module_wallpaper.fragment

object FragmentArgs {
    private const val PARAM_KEY = "param"
}
