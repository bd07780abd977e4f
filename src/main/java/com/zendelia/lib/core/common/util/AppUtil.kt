package com.zendelia.lib.core.common.util

import android.content.Context

/**
 * Holds the application context, set once at start by the Application.
 */
object AppUtil {
    private lateinit var context: Context

    fun init(context: Context) {
        // Keeps the application context only, so no activity is held.
        this.context = context.applicationContext
    }

    fun getContext(): Context = context
}
