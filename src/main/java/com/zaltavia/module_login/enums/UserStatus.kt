/*
 * Lists three user states, each carrying its own name as value.
 */
package com.zaltavia.module_login.enums

enum class UserStatus(val value:String) {
    Normal("Normal"),
    Abnormal("Abnormal"),
    Freeze("Freeze"),
}
