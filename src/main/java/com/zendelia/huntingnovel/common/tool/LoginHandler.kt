package com.zendelia.huntingnovel.common.tool

import com.zendelia.lib.net.retrofit.callback.BaseRetrofitCallback

object LoginHandler {
    /**
     * Sends the callback's own request again, with the session of now.
     */
    fun retryRequest(callback: BaseRetrofitCallback) {
        // Does nothing if the callback was never sent. The headers are read again as it goes out.
        callback.request?.enqueue(callback)
    }
}
