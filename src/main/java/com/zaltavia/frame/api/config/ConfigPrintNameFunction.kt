/*
 * Maps any enum constant to its name, with no side effects.
 */
package com.zaltavia.frame.api.config

object ConfigPrintNameFunction : (Enum<*>) -> String {
    override fun invoke(it: Enum<*>): String {
        return it.name
    }

}
