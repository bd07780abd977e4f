/*
 * Shows a short toast from the application context, so any caller can use it.
 */
package com.zendelia.lib.core.common.util

import android.widget.Toast

object ToastUtil {
    fun show(message: String) {
        Toast.makeText(AppUtil.getContext(), message, Toast.LENGTH_SHORT).show()
    }
}
