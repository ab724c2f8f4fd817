/*
 * Reads a raw resource, or any stream, into one string through a single shared instance that is
 * created lazily. readRawResource opens the resource and passes it to readStream, which always
 * uses UTF-8 when it calls readStreamWithEncoding.
 */
package com.zaltavia.game_guess_idiom.util

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class RawTextReader private constructor() {

    /**
     * The JVM initializes the holder object only when instance is first read. This creates the
     * single RawTextReader on demand without explicit locking.
     */
    private object SingletonHolder {
        val instance = RawTextReader()
    }

    /*读取第一次调用时才初始化*/
    companion object {
        val instance: RawTextReader
            get() = SingletonHolder.instance
    }

    fun readRawResource(context: Context, id: Int): String {
        val inputStream = context.resources.openRawResource(id)
        return readStream(inputStream)
    }

    fun readStream(inputStream: InputStream): String {
        return readStreamWithEncoding(inputStream, "utf-8")
    }

    fun readStreamWithEncoding(inputStream: InputStream, encode: String): String {
        try {
            // readLine strips line terminators, so the lines are joined with no separator: the two
            // lines a and b come back as ab. An unknown charset name or a read error is printed
            // and gives an empty string.
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, encode))
            var line: String? = bufferedReader.readLine()
            var result = ""
            while (line != null) {
                result += line
                line = bufferedReader.readLine()
            }
            inputStream.close()
            return result

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }
}
