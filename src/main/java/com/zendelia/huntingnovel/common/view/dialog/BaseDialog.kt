/*
 * Gives a DialogFragment subclass its layout, placement and setup hooks: onCreateView inflates the
 * layout, onViewCreated runs the init hooks, and onStart styles the window that belongs to the
 * created dialog.
 */
package com.zendelia.huntingnovel.common.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A dialog of getLayoutId(), placed by getGravity() at full width and getDialogHeight(), animated
 * with getAnimationStyle(); initView and then initListener run once its view exists.
 */
abstract class BaseDialog : DialogFragment() {
    abstract fun getLayoutId(): Int

    open fun getGravity(): Int = Gravity.BOTTOM

    open fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getAnimationStyle(): Int = 0

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initListener() {
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // The class's simple name is used as the fragment tag, so two dialogs of one class share a
        // tag.
        show(fragmentManager, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // Styling is skipped when the dialog or its window is null. setLayout forces full width
        // whatever width the layout's own root declares.
        dialog?.window?.run {
            setGravity(getGravity())
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight())
            setWindowAnimations(getAnimationStyle())
        }
    }
}
