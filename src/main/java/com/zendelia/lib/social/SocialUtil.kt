/*
 * Keeps one shared SocialUtil, reached through getInstance, whose WeChat helper passes a
 * LoginCallback's onSuccess and onError straight to WeChatSignIn.authorize, so the sign-in result
 * arrives at the callback.
 */
package com.zendelia.lib.social

import com.zendelia.lib.social.callback.LoginCallback
import wechat.WeChatSignIn

/**
 * Third-party sign-in; WeChat's goes through the WeChat sign-in service.
 */
class SocialUtil private constructor() {
    private val weChat = WeChat()

    fun weChat(): WeChat = weChat

    class WeChat {
        fun login(callback: LoginCallback) {
            WeChatSignIn.authorize(callback::onSuccess, callback::onError)
        }
    }

    companion object {
        private val instance = SocialUtil()

        fun getInstance(): SocialUtil = instance
    }
}
