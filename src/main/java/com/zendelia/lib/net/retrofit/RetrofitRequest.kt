package com.zendelia.lib.net.retrofit

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.zendelia.lib.net.retrofit.callback.BaseRetrofitCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * One API request; it can be sent again, each time with the headers of that moment.
 * The server answers {"code": .., "msg": .., "data": ..}; the callback gets that, or onError for a
 * failed connection or an HTTP error status.
 */
class RetrofitRequest(private val request: Request) {

    /**
     * Sends in the background; the callback runs on the main thread.
     */
    fun enqueue(callback: BaseRetrofitCallback) {
        // Set before sending, so the callback can resend the request it came from.
        callback.request = this
        val mainHandler = Handler(Looper.getMainLooper())
        RetrofitClient.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(NETWORK_ERROR, e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and closed on the background thread, and only its text crosses
                // to the main thread.
                val body = response.use { it.body?.string() }
                mainHandler.post { deliver(response, body, callback) }
            }
        })
    }

    /**
     * Sends on this thread; the callback runs before it returns.
     */
    fun execute(callback: BaseRetrofitCallback) {
        callback.request = this
        try {
            val response = RetrofitClient.client.newCall(request).execute()
            deliver(response, response.use { it.body?.string() }, callback)
        } catch (e: IOException) {
            callback.onError(NETWORK_ERROR, e.toString())
        }
    }

    private fun deliver(response: Response, body: String?, callback: BaseRetrofitCallback) {
        // An HTTP error status or an empty body never reaches onResponse.
        if (!response.isSuccessful || body == null) {
            callback.onError(response.code, response.message)
            return
        }
        val reply = try {
            // A body that is not a JSON object ends in DATA_ERROR.
            JsonParser.parseString(body).asJsonObject
        } catch (e: RuntimeException) {
            callback.onError(DATA_ERROR, e.toString())
            return
        }
        // data goes on as JSON text, so {"list":[]} stays that string. A JSON null or a missing
        // data key becomes null.
        val data = reply.get("data")
        callback.onResponse(
            reply.get("code").asInt,
            reply.get("msg")?.takeUnless { it.isJsonNull }?.asString ?: "",
            if (data == null || data.isJsonNull) null else data.toString()
        )
    }

    companion object {
        /**
         * Negative, so they stay apart from HTTP statuses.
         */
        const val NETWORK_ERROR = -1
        const val DATA_ERROR = -2
    }
}
