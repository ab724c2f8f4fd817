/*
 * Holds the key string "param" as a private constant, reachable only inside this object.
 */
package com.zaltavia.module_video.fragment

object FragmentExtraKeys {
    private const val PARAM_KEY = "param"
}
