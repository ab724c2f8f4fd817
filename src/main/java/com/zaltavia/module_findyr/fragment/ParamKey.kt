/*
 * Defines the "param" argument key as a constant visible only in this file.
 */
package com.zaltavia.module_findyr.fragment

private const val ARG_KEY  = "param"
