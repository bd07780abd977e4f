/*
 * Stand-in for WeChat sign-in (the WeChat app and its open platform), which cannot be had here.
 * Whoever tries the app sets the signed-in account; a login then answers an authorization code,
 * which the backend stand-in exchanges for that account, or an error when no account is signed in.
 */
package wechat

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * nickname and headimgurl are null for an account that shares no profile.
 */
data class WeChatAccount(val openid: String, val nickname: String?, val headimgurl: String?)

object WeChatSignIn {
    const val ERROR_NOT_SIGNED_IN = -4

    @Volatile
    var account: WeChatAccount? = null

    /**
     * Codes here never expire, unlike WeChat's, which lapse after minutes.
     */
    private val codes = ConcurrentHashMap<String, WeChatAccount>()

    fun authorize(onCode: (String) -> Unit, onError: (Int, String) -> Unit) {
        val signedIn = account ?: return onError(ERROR_NOT_SIGNED_IN, "微信未登录")
        val code = UUID.randomUUID().toString()
        codes[code] = signedIn
        onCode(code)
    }

    /**
     * The account a code was given for; each code is good once.
     */
    fun exchange(code: String): WeChatAccount? = codes.remove(code)
}
