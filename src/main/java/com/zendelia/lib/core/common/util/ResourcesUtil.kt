/*
 * Resolves strings and colours from the application context, so AppUtil.init must run first.
 */
package com.zendelia.lib.core.common.util

import androidx.core.content.ContextCompat

object ResourcesUtil {
    fun getString(id: Int): String = AppUtil.getContext().getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(AppUtil.getContext(), id)
}
