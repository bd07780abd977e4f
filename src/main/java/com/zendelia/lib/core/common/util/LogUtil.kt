/*
 * Logs under one tag; e and error both log at error level, and log logs at info level.
 */
package com.zendelia.lib.core.common.util

import android.util.Log

object LogUtil {
    private const val TAG = "huntingnovel"

    fun e(message: String) = Log.e(TAG, message)

    fun error(message: String) = Log.e(TAG, message)

    fun debug(message: String) = Log.d(TAG, message)

    fun log(message: String) = Log.i(TAG, message)
}
