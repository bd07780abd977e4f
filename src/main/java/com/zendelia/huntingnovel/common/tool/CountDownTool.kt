/*
 * Runs a one-second countdown on the main looper by rescheduling one Runnable until its counter
 * reaches zero, and a lifecycle observer removes that Runnable when the lifecycle is destroyed.
 */
package com.zendelia.huntingnovel.common.tool

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object CountDownTool {
    /**
     * Calls onTick with seconds, seconds - 1, ... 1, one a second, then onFinish; stops when
     * lifecycle is destroyed.
     */
    fun countDown(seconds: Int, lifecycle: Lifecycle, onTick: (Int) -> Unit, onFinish: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val tick = object : Runnable {
            var left = seconds

            override fun run() {
                if (left == 0) {
                    onFinish()
                    return
                }
                // Post-decrement: with seconds 3, onTick gets 3, 2 and 1, and the fourth run calls
                // onFinish. With seconds 0, onFinish is called at once.
                onTick(left--)
                handler.postDelayed(this, 1000)
            }
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = handler.removeCallbacks(tick)
        })
        // The first tick runs synchronously on the caller's thread.
        tick.run()
    }
}
