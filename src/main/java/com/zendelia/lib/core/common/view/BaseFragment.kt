/*
 * Lets a fragment supply only a layout id and its setup code: onCreateView inflates the layout,
 * and onViewCreated calls initView once the view exists.
 */
package com.zendelia.lib.core.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(), then hands the view to initView.
 */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    open fun initView(view: View, savedInstanceState: Bundle?) {
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }
}
