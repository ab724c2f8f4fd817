/*
 * Reads text from raw resources or input streams through a single shared instance obtained from
 * getReader. readRawResource opens the resource and passes the stream to readStreamUtf8, which
 * calls readStream with UTF-8.
 */
package com.zaltavia.game_turntable.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class ResourceReader private constructor() {

    /**
     * 获取指定的raw资源文件中的内容
     */
    fun readRawResource(context: Context, id: Int): String {
        val resources = context.resources
        val inputStream = resources.openRawResource(id)
        return readStreamUtf8(inputStream)
    }

    /**
     * 从输入流中获取字符串
     * 默认输入流是utf-8编码
     */
    fun readStreamUtf8(inputStream: InputStream): String {
        return readStream(inputStream, "utf-8")
    }

    /**
     * 从输入流中获取字符串，出错时返回空串
     *
     * @param encode      输入流的编码格式
     */
    fun readStream(inputStream: InputStream, encode: String): String {
        var result = ""
        try {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, encode))
            var line: String?
            line = bufferedReader.readLine()
            // The lines are joined with no separator, so line breaks are lost. For example, "a\nb"
            // reads as "ab".
            while (line != null) {
                result += line
                line = bufferedReader.readLine()
            }
            // The stream is closed here, only after a complete read.
            inputStream.close()
            return result
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An unknown encoding or a read failure gives an empty string, which looks the same as
        // empty input.
        return ""
    }

    /**
     * The holder creates the single instance the first time getReader touches it. The private
     * constructor stops any other instances from being made.
     */
    private object Holder {
        val reader = ResourceReader()
    }

    companion object {
        fun getReader(): ResourceReader {
            return Holder.reader
        }
    }
}
