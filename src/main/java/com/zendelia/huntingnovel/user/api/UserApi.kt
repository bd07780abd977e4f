package com.zendelia.huntingnovel.user.api

import com.zendelia.lib.net.retrofit.RetrofitClient
import com.zendelia.lib.net.retrofit.RetrofitRequest

/**
 * Every call is a form POST under baseUrl. getCoinRecords sends no user id, so the token header
 * decides whose records come back.
 */
object UserApi {
    /**
     * Has the server text a login code to phone; purpose says what the code is for.
     */
    fun sendSmsCode(phone: String, purpose: String): RetrofitRequest =
        RetrofitClient.post("user/sendSmsCode", "phone" to phone, "purpose" to purpose)

    /**
     * Logs in with the texted code; the reply is a UserInfoBean.
     */
    fun loginByTel(phone: String, code: String, uuid: Long, deviceNo: String, purpose: String): RetrofitRequest =
        RetrofitClient.post(
            "user/loginByTel",
            "phone" to phone, "code" to code, "uuid" to uuid, "deviceNo" to deviceNo, "purpose" to purpose
        )

    /**
     * Logs in with a WeChat authorization code; the reply is a UserInfoBean.
     */
    fun loginByWechat(code: String, uuid: Long): RetrofitRequest =
        RetrofitClient.post("user/loginByWechat", "code" to code, "uuid" to uuid)

    /**
     * The signed-in user's coin records of type ("1" gained, "0" spent); the reply is a CoinsDetailsEntity.
     */
    fun getCoinRecords(type: String): RetrofitRequest = RetrofitClient.post("user/coinRecords", "type" to type)
}
