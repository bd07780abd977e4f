/*
 * Keeps one lazily built, non-cancelable spinner dialog for each activity, reused across
 * showLoading calls until it is dismissed.
 */
package com.zendelia.lib.businessweak.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import java.util.WeakHashMap

object LoadingDialogHelper {
    /**
     * One loading dialog an activity, shown while a request runs.
     */
    object LoadingDialog {
        /**
         * Weak keys let the entry of a finished activity be collected.
         */
        private val dialogs = WeakHashMap<Activity, Dialog>()

        fun showLoading(activity: Activity) {
            val dialog = dialogs.getOrPut(activity) {
                Dialog(activity).apply {
                    setContentView(ProgressBar(activity))
                    setCancelable(false)
                }
            }
            dialog.show()
        }

        fun dismissLoading(activity: Activity) {
            // Removing the entry makes the next showLoading build a fresh dialog. Dismissing when
            // no dialog was shown does nothing.
            dialogs.remove(activity)?.dismiss()
        }
    }
}
