package com.renbetra.radiomixvalleduparco.constant

import android.util.Log
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Plain HTTP GET for the station list.
 */
class HttpHandler {
    /** The response body, or null when the server can't be reached or answers with an error. */
    fun callServer(reqUrl: String): InputStream? {
        return try {
            val connection = URL(reqUrl).openConnection() as HttpURLConnection
            // 15 s each to connect and to read; past either, the exception is caught below and
            // null is returned.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.inputStream
        } catch (e: Exception) {
            Log.e("HttpHandler", "callServer: $reqUrl", e)
            null
        }
    }

    fun streamToString(stream: InputStream): String {
        // Reads the whole body into memory and closes the stream afterwards.
        return stream.bufferedReader().use { it.readText() }
    }
}
