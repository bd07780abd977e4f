package com.zendelia.lib.core.common.util

import android.app.Activity
import android.view.View
import android.view.Window

object StatusBarUtil {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /**
     * Light mode draws the status bar icons dark, for a light status bar colour.
     */
    @Suppress("DEPRECATION")
    fun setLightStatusBar(window: Window, light: Boolean) {
        val decorView = window.decorView
        // Flips only the light-status-bar flag and keeps every other visibility flag as it was.
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
