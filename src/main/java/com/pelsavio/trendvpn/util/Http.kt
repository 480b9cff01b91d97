/*
 * Builds a raw HTTP/1.1 200 response that carries an HTML block page. getBlockPage loads the body
 * from the record's asset or filesystem path and substitutes placeholders from the record's
 * replace map. It then prepends headers whose Content-Length equals the body's byte count and
 * copies both into one array.
 */
package com.pelsavio.trendvpn.util

import android.content.Context
import com.pelsavio.trendvpn.IBlockRecord
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

internal object Http {
    private const val TAG = "TrendVpn.Http"
    /**
     * Returns an empty array when the stream is empty, when read fills fewer bytes than
     * available() reported, or when opening or reading throws IOException. The response then still
     * has a valid header with Content-Length 0.
     */
    private fun getBlockPageContent(context: Context, blockRecord: IBlockRecord): ByteArray {
        var blockContent = ""
        var inputStream: InputStream? = null
        try {
            inputStream = if (blockRecord.assetFile) context.assets.open(blockRecord.filePath) else FileInputStream(blockRecord.filePath)
            if (inputStream != null) {
                val length = inputStream.available()
                if (length > 0) {
                    val buf = ByteArray(length)
                    if (inputStream.read(buf) == length) {
                        blockContent = String(buf, Charsets.UTF_8)
                        if (blockRecord.replaceMap?.isNotEmpty() == true) {
                            for (key in blockRecord.replaceMap!!.keys) {
                                val value = blockRecord.replaceMap!![key]
                                if (value != null) {
                                    // Each key is replaced literally and case-sensitively, in the
                                    // map's iteration order. Text inserted by an earlier value can
                                    // therefore be matched by a later key.
                                    blockContent = blockContent.replace(key.toString(), value.toString(), false)
                                }
                            }
                        }
                    }
                }
            }
        } catch (_: IOException) {
        } finally {
            inputStream?.close()
        }
        // toByteArray encodes as UTF-8, so the size used for Content-Length counts bytes, not
        // characters.
        return blockContent.toByteArray()
    }

    /**
     * A 512-byte body yields "Content-Length: 512". The blank line ends the headers, so the body
     * bytes follow directly.
     */
    private fun getResponseHeader(length: Int): ByteArray = ("HTTP/1.1 200 OK\r\n"
            + "Cache-Control: no-cache\r\n" + "Content-type: text/html\r\n" + "Content-Length: " + length + "\r\n"
            + "Connection: close\r\n\r\n").toByteArray()

    fun getBlockPage(c: Context, r: IBlockRecord): ByteArray {
        val contentData= getBlockPageContent(c, r)
        val headerData = getResponseHeader(contentData.size)
        val bytes = ByteArray(headerData.size + contentData.size)
        System.arraycopy(headerData, 0, bytes, 0, headerData.size)
        System.arraycopy(contentData, 0, bytes, headerData.size, contentData.size)
        return bytes
    }
}
