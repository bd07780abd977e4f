package com.zendelia.lib.social.callback

/**
 * WeChat.login hands both methods to the sign-in service as references.
 */
interface LoginCallback {
    /**
     * code is the authorization code, for the server to exchange for the user's session.
     */
    fun onSuccess(code: String)

    fun onError(errorCode: Int, msg: String)
}
