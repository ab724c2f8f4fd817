/*
 * An id, name and tag that implements Serializable, so Java serialization can write it.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

data class Clas(val id:Int, val name:String, val tag:String) : Serializable
