/*
 * Declares a private bundle key string, usable only within this file.
 */
package com.zaltavia.module_news.fragment

private const val PARAM_KEY = "param"
