/*
 * Base Retrofit callback that logs every error through an overridable logError hook. It gives
 * subclasses handleErrorCode to turn server codes into toasts. A 401 instead asks AuthorityTool
 * for a new token and, once the refresh succeeds, hands this callback to
 * LoginHandler.retryRequest.
 */
package com.zendelia.huntingnovel.common.http

import com.zendelia.huntingnovel.common.R
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.common.tool.LoginHandler
import com.zendelia.lib.core.common.util.LogUtil
import com.zendelia.lib.core.common.util.ResourcesUtil
import com.zendelia.lib.core.common.util.ToastUtil
import com.zendelia.lib.net.retrofit.callback.BaseRetrofitCallback

/**
 * http请求错误处理
 **/

abstract class YOCBaseCallback(active: Boolean) : BaseRetrofitCallback() {

    /**
     * Calls the base handling first, then logError, so a subclass that overrides logError sees
     * every error that reaches onError.
     */
    override fun onError(code: Int, message: String) {
        super.onError(code, message)
        logError(code, message)
    }

    open fun logError(code: Int, message: String) {
        LogUtil.e("code: $code, message: $message")
    }

    /**
     * Codes -101, -40, -30, -20, -10, 402 and 404 show a fixed toast and then log. Any other code
     * except 401 is only logged. Example: code 404 toasts and logs, while code 500 just logs.
     */
    protected fun handleErrorCode(code: Int, msg: String) {
        when (code) {
            -101 -> {
                ToastUtil.show("参数校验失败")
                logError(code, msg)
            }
            -40 -> {
                ToastUtil.show("访问次数受限")
                logError(code, msg)
            }
            -30 -> {
                ToastUtil.show("请求超时")
                logError(code, msg)
            }
            -20 -> {
                ToastUtil.show("无权限访问")
                logError(code, msg)
            }
            -10 -> {
                ToastUtil.show("访问黑名单")
                logError(code, msg)
            }
            // No toast or log here: the refresh is tied to the request config's lifecycle owner,
            // and the retry block runs only if the refresh succeeds.
            401 -> {
                // 刷新token成功后重新发起本次请求
                AuthorityTool.requestUpdateToken(getRequestConfig().getLifecycleOwner()) {
                    LoginHandler.retryRequest(this)
                }
            }
            402 -> {
                ToastUtil.show("签名校验失败")
                logError(code, msg)
            }
            404 -> {
                ToastUtil.show("资源不存在")
                logError(code, msg)
            }
            else -> logError(code, msg)
        }
    }

    companion object {
        val dataErrorMessage = ResourcesUtil.getString(R.string.net_retrofit_error_data)
    }
}
