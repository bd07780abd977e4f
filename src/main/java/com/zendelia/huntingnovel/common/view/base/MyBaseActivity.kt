package com.zendelia.huntingnovel.common.view.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.zendelia.lib.businessweak.dialog.LoadingDialogHelper
import com.zendelia.lib.core.common.util.ToastUtil

/**
 * onCreate runs initWindow, sets the layout of getLayoutId(), then initData, initView and initListener.
 */
abstract class MyBaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initWindow runs before setContentView, where window features must be requested.
        initWindow(savedInstanceState)
        setContentView(getLayoutId())
        // initData comes before initView, so views can be filled from data that is already loaded.
        initData(savedInstanceState)
        initView(savedInstanceState)
        initListener()
    }

    open fun initWindow(savedInstanceState: Bundle?) {
    }

    open fun initData(savedInstanceState: Bundle?) {
    }

    open fun initView(savedInstanceState: Bundle?) {
    }

    open fun initListener() {
    }

    fun showToast(message: String) = ToastUtil.show(message)

    /**
     * Does nothing if no loading dialog is showing for this activity.
     */
    fun dismissLoading() = LoadingDialogHelper.LoadingDialog.dismissLoading(this)

    /**
     * The lifecycle that work bound to this screen stops with.
     */
    fun bindLifecycle(): Lifecycle = lifecycle
}
