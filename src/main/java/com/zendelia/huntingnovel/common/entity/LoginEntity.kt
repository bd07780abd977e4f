package com.zendelia.huntingnovel.common.entity

/**
 * A session as the server answers it: the token, the user and, when bound, the WeChat profile.
 */
class LoginEntity(val token: String = "", val user: User = User(), val wechat: Wechat? = null) {
    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor and Gson keeps these
     * defaults for keys the reply leaves out.
     */
    class User(
        val id: Long = 0,
        val name: String = "",
        val phone: String = "",
        val type: Int = 0,
        val deviceNo: String = "",
        val portrait: String = "",
        val preference: Int = 0,
        val spreadChannel: String = "",
        val phoned: Boolean = false,
        val wechated: Boolean = false,
        // when the account was made, in milliseconds
        val created: Long = 0
    )

    class Wechat(val nickname: String = "", val headimgurl: String = "")
}
