package com.zendelia.huntingnovel.common.api

import com.zendelia.lib.net.retrofit.RetrofitClient
import com.zendelia.lib.net.retrofit.RetrofitRequest

/**
 * Both ids are non-null, so every call sends both uuid and jpushId as form fields.
 */
object UserApiService {
    /**
     * A new token for the user; the reply is a LoginEntity.
     */
    fun updateToken(uuid: Long, jpushId: String): RetrofitRequest =
        RetrofitClient.post("user/updateToken", "uuid" to uuid, "jpushId" to jpushId)

    /**
     * Records the push id for the user and answers the user's current LoginEntity.
     */
    fun getUserInfo(uuid: Long, jpushId: String): RetrofitRequest =
        RetrofitClient.post("user/getUserInfo", "uuid" to uuid, "jpushId" to jpushId)
}
