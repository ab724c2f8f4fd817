/*
 * Function0 that returns a fixed string, used as a preference key provider.
 */
package com.zaltavia.frame.common.extensions

class SPKeyProvider(private val key: String) : Function0<String> {
    override fun invoke(): String {
        return key
    }
}
