package com.zendelia.lib.core.common.util

import android.os.SystemClock
import android.view.View

object ViewClickUtil {
    private const val INTERVAL_MILLIS = 500L

    /**
     * A click within INTERVAL_MILLIS of the last one that ran is ignored.
     */
    fun setSingleClickListener(view: View, onClick: (View) -> Unit) {
        // One per view. Null lets the first click through, and an ignored click leaves the time
        // unchanged: clicks at 0, 300 and 600 ms run the first and last.
        var lastClick: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            lastClick?.let { last -> if (now - last < INTERVAL_MILLIS) return@setOnClickListener }
            lastClick = now
            onClick(it)
        }
    }
}
