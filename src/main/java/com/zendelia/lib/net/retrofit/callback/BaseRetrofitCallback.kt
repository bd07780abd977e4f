package com.zendelia.lib.net.retrofit.callback

import androidx.lifecycle.LifecycleOwner
import com.zendelia.lib.net.retrofit.RetrofitRequest

/**
 * Receives what a RetrofitRequest brought back.
 */
abstract class BaseRetrofitCallback {
    /**
     * The request this callback was last sent with, so it can be sent again.
     */
    var request: RetrofitRequest? = null

    /**
     * Lives as long as the callback, so a resent request keeps the same owner.
     */
    private val requestConfig = RequestConfig()

    fun getRequestConfig(): RequestConfig = requestConfig

    /**
     * The server's reply: its code, message and the JSON text of its data (null when it has none).
     */
    abstract fun onResponse(code: Int, message: String, data: String?)

    /**
     * No reply to read: the connection failed, the HTTP status was an error or the body was no JSON.
     */
    open fun onError(code: Int, message: String) {
    }

    /**
     * The screen a request belongs to; a request whose screen is gone is not sent again.
     */
    class RequestConfig {
        private var lifecycleOwner: LifecycleOwner? = null

        fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner

        fun setLifecycleOwner(owner: LifecycleOwner?) {
            lifecycleOwner = owner
        }
    }
}
