/*
 * Reads an asset file fully into a byte array, sizing the buffer from available() and filling it
 * with one read call. It returns null if the file cannot be opened or read. Open and read failures
 * are handled separately, and the stream is closed in a finally block.
 */
package com.seltalio.host.doctor_assistant.kit

import android.content.Context
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

/**
 * 类介绍：获取asserts目录下的文件
 */
class AssertsFileUtil {
    companion object {
        fun getAssertsFile(context: Context, fileName: String): ByteArray? {
            val ais: InputStream
            try {
                val assetMgr = context.assets
                ais = assetMgr.open(fileName) ?: return null

            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            var content: ByteArray? = null
            try {
                var bis: BufferedInputStream? = null

                try {
                    bis = BufferedInputStream(ais)
                    // The buffer length is taken from available() before any bytes are read.
                    val len = bis!!.available()
                    content = ByteArray(len)
                    bis!!.read(content)
                } catch (e: IOException) {
                    // A read failure returns null, and the finally block still closes the stream.
                    return null
                } finally {
                    try {
                        if (bis != null) {
                            // Errors from close are swallowed so they cannot replace the result.
                            bis!!.close()
                        }
                    } catch (e: Exception) {
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }

            return content

        }
    }
}
