package com.jaltarel.islamic.data

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * يسجّل رمز FCM لدى الخادم. يأخذ نص الرمز مباشرة، ويُعيد true عند استجابة 2xx
 * وfalse عند أي خطأ.
 */
internal fun registerFcmToken(token: String): Boolean {
    return try {
        val conn = (URL(Api.base + "notifications/register").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 15000
            readTimeout = 15000
            setRequestProperty("Content-Type", "application/json")
        }
        val payload = JSONObject()
            .put("token", token)
            .put("platform", "android")
        OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(payload.toString()) }
        // Reading responseCode sends the body and waits for the reply. Only 200–299 counts as
        // success.
        val code = conn.responseCode
        conn.disconnect()
        code in 200..299
    } catch (e: Exception) {
        false
    }
}
