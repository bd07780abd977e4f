/*
 * A centered dialog that asks the user to confirm a deletion. The cancel text only closes it. The
 * delete text runs the callback given to setOnAgreeDelete and then closes it.
 */
package com.zendelia.huntingnovel.bookshelf.home

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.zendelia.huntingnovel.bookshelf.R
import com.zendelia.huntingnovel.common.view.dialog.BaseDialog
import com.zendelia.lib.core.common.ext.onClick

class ConfirmDeleteDialog : BaseDialog() {

    private var onAgreeDelete: (() -> Unit)? = null

    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId(): Int = R.layout.bookself_confirm_delete_dialog

    /**
     * Returns the dialog itself so the call can be chained. If no callback is set, tapping delete
     * just closes the dialog.
     */
    fun setOnAgreeDelete(agreeDelete: () -> Unit): ConfirmDeleteDialog {
        onAgreeDelete = agreeDelete
        return this
    }

    override fun getAnimationStyle(): Int = R.style.CenterDialogAnimation

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvCancel)
            .onClick {
                dismiss()
            }

        requireView().findViewById<TextView>(R.id.tvDelete)
            .onClick {
                this.onAgreeDelete?.invoke()

                dismiss()
            }
    }
}
