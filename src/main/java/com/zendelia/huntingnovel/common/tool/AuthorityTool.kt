/*
 * Keeps the signed-in user's profile and flags in CacheTool, one key per property, behind plain
 * properties on a singleton. Login data flows in through updateUserAndAutoBuy or updateUser, and
 * clearUser resets it. requestUpdateToken refreshes the token: callers queue a success block, and
 * only the first caller starts the network call. UserInfoCallback then saves the returned user,
 * runs or drops the queued blocks, and reopens the gate.
 */
package com.zendelia.huntingnovel.common.tool

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zendelia.huntingnovel.common.api.UserApiService
import com.zendelia.huntingnovel.common.entity.LoginEntity
import com.zendelia.huntingnovel.common.http.EntityCallback
import com.zendelia.lib.core.common.util.LogUtil

object AuthorityTool {
    /**
     * Read and written straight through CacheTool on each access, with no in-memory copy; all the
     * properties below work the same way.
     */
    var userUuid: Long
        get() = CacheTool.instance.decodeLong(KEY_USER_ID)
        set(value) {
            CacheTool.instance.encode(KEY_USER_ID, value)
        }

    /**
     * Any null argument leaves its stored value as it was, but isAutoBuy is always written, so a
     * caller that omits autoBuy turns auto-buy off.
     */
    fun updateUserAndAutoBuy(
        userId: Long?,
        token: String?,
        nickname: String?,
        telephone: String?,
        type: Int?,
        deviceNo: String?,
        headUrl: String?,
        likes: Int?,
        autoBuy: Boolean = false
    ) {
        token?.let { userToken = it }
        userId?.let { userUuid = it }
        nickname?.let { userNickname = it }
        telephone?.let { userTel = it }
        type?.let { userType = it }
        deviceNo?.let { AuthorityTool.deviceNo = it }
        headUrl?.let { AuthorityTool.headUrl = it }
        likes?.let { AuthorityTool.likes = it }
        isAutoBuy = autoBuy
    }


    /**
     * Same null-skipping update as updateUserAndAutoBuy, minus the token, type and auto-buy flag,
     * which stay unchanged.
     */
    fun updateUser(
        userId: Long?,
        nickname: String?,
        telephone: String?,
        deviceNo: String?,
        headUrl: String?,
        likes: Int?,
    ) {
        userId?.let { userUuid = it }
        nickname?.let { userNickname = it }
        telephone?.let { userTel = it }
        deviceNo?.let { AuthorityTool.deviceNo = it }
        headUrl?.let { AuthorityTool.headUrl = it }
        likes?.let { AuthorityTool.likes = it }
    }


    /**
     * Resets identity, contact, binding and channel values; jpushId, likes, isAutoBuy and
     * smallDotSaveTime are left as stored.
     */
    fun clearUser() {
        userToken = ""
        userUuid = -1L
        userNickname = ""
        userTel = ""
        userType = 1
        deviceNo = ""
        headUrl = ""
        channelCode = ""
        hasBindTel = false
        hasBindWeixin = false
        weixinNickname = ""
        weixinHeadUrl = ""
    }

    /**
     * True only when the stored id is exactly 0.
     */
    fun isGuest(): Boolean = userUuid == 0L

    /**
     * String properties fall back to an empty string when CacheTool returns null.
     */
    var jpushId: String
        get() = CacheTool.instance.decodeString(KEY_USER_JPUSH_ID) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_JPUSH_ID, value)
        }
    var userToken: String
        get() = CacheTool.instance.decodeString(KEY_USER_TOKEN) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_TOKEN, value)
        }
    var userNickname: String
        get() = CacheTool.instance.decodeString(KEY_USER_NICKNAME) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_NICKNAME, value)
        }
    var userType: Int
        get() = CacheTool.instance.decodeInt(KEY_USER_TYPE)
        set(value) {
            CacheTool.instance.encode(KEY_USER_TYPE, value)
        }
    var userTel: String
        get() = CacheTool.instance.decodeString(KEY_USER_TEL) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_TEL, value)
        }
    var deviceNo: String
        get() = CacheTool.instance.decodeString(KEY_USER_DEVICE_NO) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_DEVICE_NO, value)
        }
    var headUrl: String
        get() = CacheTool.instance.decodeString(KEY_USER_HEAD_URL) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_HEAD_URL, value)
        }
    var likes: Int
        get() = CacheTool.instance.decodeInt(KEY_USER_LIKES)
        set(value) {
            CacheTool.instance.encode(KEY_USER_LIKES, value)
        }
    var channelCode: String
        get() = CacheTool.instance.decodeString(KEY_USER_CHANNEL_CODE) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_USER_CHANNEL_CODE, value)
        }
    var hasBindTel: Boolean
        get() = CacheTool.instance.decodeBoolean(KEY_USER_HAS_BIND_TEL)
        set(value) {
            CacheTool.instance.encode(KEY_USER_HAS_BIND_TEL, value)
        }
    var weixinNickname: String
        get() = CacheTool.instance.decodeString(KEY_WEIXIN_NICKNAME) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_WEIXIN_NICKNAME, value)
        }
    var weixinHeadUrl: String
        get() = CacheTool.instance.decodeString(KEY_WEIXIN_HEAD_URL) ?: ""
        set(value) {
            CacheTool.instance.encode(KEY_WEIXIN_HEAD_URL, value)
        }
    var hasBindWeixin: Boolean
        get() = CacheTool.instance.decodeBoolean(KEY_USER_HAS_BIND_WEIXIN)
        set(value) {
            CacheTool.instance.encode(KEY_USER_HAS_BIND_WEIXIN, value)
        }

    var isAutoBuy: Boolean
        get() = CacheTool.instance.decodeBoolean(KEY_USER_AUTO_BUY)
        set(value) {
            CacheTool.instance.encode(KEY_USER_AUTO_BUY, value)
        }


    /**
     * Unlike the other strings, this one falls back to "0" when nothing is stored.
     */
    var smallDotSaveTime: String
        get() = CacheTool.instance.decodeString(KEY_SMALL_DOT_SHOW) ?: "0"
        set(value) {
            CacheTool.instance.encode(KEY_SMALL_DOT_SHOW, value)
        }


    // 是否正在发起请求
    private var requestInFlight = false

    // 待回调队列
    private val pendingCallbacks = arrayListOf<() -> Unit>()

    /**
     * Synchronized so two callers cannot both see requestInFlight as false and start two
     * refreshes. The block is queued before the in-flight check, so a caller arriving mid-request
     * is still called back when the one shared refresh succeeds. Example: three 401s in a row
     * queue three blocks and send a single updateToken call.
     */
    @Synchronized
    fun requestUpdateToken(
        owner: LifecycleOwner?,
        successBlock: (() -> Unit)
    ) {

        pendingCallbacks.add(successBlock)
        LogUtil.log("pendingCallbacks size is ${pendingCallbacks.size}.")
        // With a live owner, an observer removes this block when the owner is destroyed, so a
        // finished screen is not called back. A null or already destroyed owner leaves the block
        // queued until the request ends.
        owner?.lifecycle?.run {
            if (this.currentState != Lifecycle.State.DESTROYED) {
                this.addObserver(object :
                    DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        pendingCallbacks.remove(successBlock)
                    }
                })
            }
        }
        if (requestInFlight) {
            return
        }
        // Set before enqueuing so that later callers only queue; UserInfoCallback clears it on
        // success or failure.
        requestInFlight = true
        UserApiService.updateToken(userUuid, jpushId)
            .enqueue(UserInfoCallback(LoginEntity::class.java))
    }

    /**
     * autoBuy is not passed, so every token refresh also sets isAutoBuy to false. The channel code
     * comes from the same response.
     */
    private fun saveUser(loginEntity: LoginEntity) {
        updateUserAndAutoBuy(
            loginEntity.user.id,
            loginEntity.token,
            loginEntity.user.name,
            loginEntity.user.phone,
            loginEntity.user.type,
            loginEntity.user.deviceNo,
            loginEntity.user.portrait,
            loginEntity.user.preference
        )
        channelCode = loginEntity.user.spreadChannel
    }

    private class UserInfoCallback(cls: Class<LoginEntity>) : EntityCallback<LoginEntity>(cls) {

        /**
         * On failure, queued blocks are dropped without running, and the flag is cleared so the
         * next requestUpdateToken starts a fresh request.
         */
        override fun logError(code: Int, message: String) {
            super.logError(code, message)
            LogUtil.log("用户初始化失败，请稍后再试")
            AuthorityTool.pendingCallbacks.clear()
            AuthorityTool.requestInFlight = false
        }

        /**
         * Saves the user before running callbacks, so the new token is already stored by the time
         * any block runs; blocks run in the order they were queued.
         */
        override fun onSuccess(data: LoginEntity) {
            AuthorityTool.saveUser(data)
            AuthorityTool.pendingCallbacks.forEach { it() }
            AuthorityTool.pendingCallbacks.clear()
            AuthorityTool.requestInFlight = false
        }
    }

    /**
     * Cache keys for the properties above; changing a key's value strands whatever is already
     * stored under the old key.
     */
    const val KEY_USER_ID = "common_user_uuid"
    const val KEY_USER_TOKEN = "common_user_token"
    const val KEY_USER_NICKNAME = "common_user_nickname"
    const val KEY_USER_TEL = "common_user_tel"
    const val KEY_USER_TYPE = "common_user_type"
    const val KEY_USER_DEVICE_NO = "common_device_no"
    const val KEY_USER_HEAD_URL = "common_head_url"
    const val KEY_USER_LIKES = "common_likes"
    const val KEY_USER_JPUSH_ID = "common_Jpush_id"

    //渠道号
    const val KEY_USER_CHANNEL_CODE = "common_channel_code"

    //用户是否绑定手机号
    const val KEY_USER_HAS_BIND_TEL = "common_has_bind_tel"

    //用户是否自动购买
    const val KEY_USER_AUTO_BUY = "common_auto_buy"

    //用户是否绑定微信
    const val KEY_USER_HAS_BIND_WEIXIN = "common_has_bind_weixin"

    //用户绑定微信呢称
    const val KEY_WEIXIN_NICKNAME = "common_weixin_nickname"

    //用户绑定微信头像
    const val KEY_WEIXIN_HEAD_URL = "common_weixin_head_url"

    const val KEY_SMALL_DOT_SHOW = "welfare_small_dot_save_time"
}
