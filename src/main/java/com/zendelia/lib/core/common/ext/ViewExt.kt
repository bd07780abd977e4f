/*
 * Click extensions for View; onSingleClick ignores a click that comes within 500 ms of the last
 * one handled.
 */
package com.zendelia.lib.core.common.ext

import android.view.View
import com.zendelia.lib.core.common.util.ViewClickUtil

fun View.onClick(block: (View) -> Unit) = setOnClickListener(block)

fun View.onSingleClick(block: (View) -> Unit) = ViewClickUtil.setSingleClickListener(this, block)
