/*
 * Performs a blocking GET on Api.base plus the path and parses the whole UTF-8 body as one JSON
 * object.
 */
package com.jaltarel.islamic.data

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** جلب JSON من المسار المعطى نسبةً إلى العنوان الأساسي للواجهة. */
internal fun fetchJson(path: String): JSONObject {
    val url = URL(Api.base + path)
    val conn = (url.openConnection() as HttpURLConnection).apply {
        connectTimeout = 15000
        readTimeout = 30000
        setRequestProperty("Accept", "application/json")
    }
    return try {
        // A non-2xx response makes inputStream throw, so the error propagates while disconnect
        // still runs.
        val body = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).readText()
        JSONObject(body)
    } finally {
        conn.disconnect()
    }
}
