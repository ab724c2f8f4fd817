/*
 * Holds one private string constant, visible only inside this object.
 */
package com.zaltavia.module_bells.fragment

object ArgKeys {
    private const val PARAM_KEY = "param"


}
