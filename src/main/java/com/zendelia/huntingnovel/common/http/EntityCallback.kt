package com.zendelia.huntingnovel.common.http

import com.zendelia.lib.core.common.util.JsonUtil
import com.zendelia.lib.net.retrofit.RetrofitRequest

/**
 * Reads the reply's data as cls. A server error code goes through handleErrorCode and, but for 401
 * (whose request is sent again after the token refresh), on to onFailure.
 */
abstract class EntityCallback<T>(private val cls: Class<T>) : YOCBaseCallback(true) {
    abstract fun onSuccess(data: T)

    open fun onFailure(code: Int, message: String) {
    }

    protected open fun parse(message: String, data: String?): T? = JsonUtil.fromJson(data, cls)

    override fun onResponse(code: Int, message: String, data: String?) {
        if (code != CODE_SUCCESS) {
            handleErrorCode(code, message)
            if (code != 401) onFailure(code, message)
            return
        }
        // Null data, or JSON that does not fit cls, goes through onError with DATA_ERROR, so
        // onFailure still runs.
        val entity = parse(message, data) ?: return onError(RetrofitRequest.DATA_ERROR, dataErrorMessage)
        onSuccess(entity)
    }

    override fun onError(code: Int, message: String) {
        // The base handling runs first, then onFailure. Network, HTTP and parse errors all end
        // there.
        super.onError(code, message)
        onFailure(code, message)
    }

    companion object {
        const val CODE_SUCCESS = 200
    }
}
