/*
 * Shows a centered sign-in reward dialog. A caller sets an optional confirm callback, then calls
 * show with a coin count, which initView renders as "+N" once the view exists. Confirm runs the
 * callback and closes the dialog, while cancel only closes it.
 */
package com.zendelia.huntingnovel.welfare.home

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zendelia.huntingnovel.common.view.dialog.BaseDialog
import com.zendelia.huntingnovel.welfare.R
import com.zendelia.lib.core.common.util.ViewClickUtil

class SignDialog: BaseDialog() {
    private var count = 0
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        this.onConfirm = listener
    }

    // Shows the dialog with the number of coins earned by signing in
    fun show(fragmentManager: FragmentManager, count: Int) {
        // Must be stored before showDialog because initView reads it when the view is built, so a
        // count of 5 displays "+5".
        this.count = count
        showDialog(fragmentManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.welfare_sign_dialog
    }

    override fun initListener() {
        super.initListener()
        ViewClickUtil.setSingleClickListener(requireView().findViewById<TextView>(R.id.tvConfirm)) {
            // The callback runs before dismiss. With no listener set, confirm simply closes the
            // dialog.
            onConfirm?.invoke()
            dismiss()
        }
        ViewClickUtil.setSingleClickListener(requireView().findViewById<TextView>(R.id.tvCancel)) {
            dismiss()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvCoins).text = "+${count}"
    }

    override fun getGravity(): Int = Gravity.CENTER

    /**
     * The dialog is as tall as its content.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getAnimationStyle(): Int = R.style.CenterDialogAnimation
}
