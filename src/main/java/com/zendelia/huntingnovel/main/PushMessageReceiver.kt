/*
 * Handles JPush callbacks: most of them only log, two drive real work. On registration, the
 * registration id is stored in AuthorityTool and the user profile is fetched again, with the reply
 * copied back into AuthorityTool. When a notification is opened, its extras JSON becomes a
 * PushMessageEntity, which the ILaunchService turns into a route that is then navigated. The
 * registration id must be stored before refreshUserInfo runs, since the request reads it from
 * AuthorityTool rather than from the callback argument.
 */
package com.zendelia.huntingnovel.main

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.zendelia.huntingnovel.common.api.UserApiService
import com.zendelia.huntingnovel.common.entity.LoginEntity
import com.zendelia.huntingnovel.common.entity.PushMessageEntity
import com.zendelia.huntingnovel.common.http.EntityCallback
import com.zendelia.huntingnovel.common.provider.ILaunchService
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.lib.core.common.util.AppUtil
import com.zendelia.lib.core.common.util.JsonUtil
import com.zendelia.lib.core.common.util.LogUtil
import com.zendelia.lib.route.RouteService
import com.zendelia.lib.route.navigate

class PushMessageReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context, registrationId: String) {
        LogUtil.error("[onRegister] $registrationId")

        // Must come before refreshUserInfo, which reads AuthorityTool.jpushId, not the
        // registrationId parameter.
        AuthorityTool.jpushId = registrationId
        refreshUserInfo()
    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        LogUtil.error("[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        LogUtil.error("[onCommandResult] $cmdMessage")
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        LogUtil.debug("onReceiveMessage: $customMessage")
        handleCustomMessage(customMessage)
    }

    private fun handleCustomMessage(customMessage: CustomMessage) {
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        LogUtil.debug("[onNotifyMessageArrived] $message")
    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        LogUtil.debug("打开消息：${message.notificationExtras}")
        // The extras string is parsed as JSON; when the result is null the whole opening step is
        // skipped.
        val pushMessage =
            JsonUtil.fromJson(message.notificationExtras, PushMessageEntity::class.java)
        if (pushMessage != null) {
            // Both the service lookup and the built route are nullable, so a missing service or
            // route ends the chain through the safe calls below without navigating.
            val route =
                RouteService.getService(ILaunchService::class.java)
                    ?.buildRoute(
                        pushMessage,
                        true
                    )
            // Navigation uses AppUtil.getContext() instead of an activity, and Android needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            route?.withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            route?.navigate(AppUtil.getContext())
        }
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        // The action extra names which notification button was clicked; values my_extra1 to
        // my_extra3 are buttons one to three, anything else is logged as undefined, and a missing
        // value takes the elvis branch.
        intent.extras!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")?.let {
            when (it) {
                "my_extra1" -> LogUtil.debug("[onMultiActionClicked] 用户点击通知栏按钮一")
                "my_extra2" -> LogUtil.debug("[onMultiActionClicked] 用户点击通知栏按钮二")
                "my_extra3" -> LogUtil.debug("[onMultiActionClicked] 用户点击通知栏按钮三")
                else -> LogUtil.debug("[onMultiActionClicked] 用户点击通知栏按钮未定义")
            }
        } ?: LogUtil.debug("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
    }

    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        LogUtil.error("[onNotifyMessageDismiss] $message")
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        super.onNotificationSettingsCheck(context, isOn, source)
        LogUtil.error("[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

    private fun refreshUserInfo() {
        // Sends the stored user uuid together with the push registration id; EntityCallback uses
        // the passed class to parse the reply into a LoginEntity.
        UserApiService.getUserInfo(AuthorityTool.userUuid, AuthorityTool.jpushId)
            .execute(object : EntityCallback<LoginEntity>(LoginEntity::class.java) {
                override fun onFailure(errNo: Int, msg: String) {
                    // On failure nothing is saved, so the user data already in AuthorityTool stays
                    // as it was.
                    super.onFailure(errNo, msg)
                    LogUtil.debug("jpush==$msg")
                }

                override fun onSuccess(loginEntity: LoginEntity) {
                    saveUserInfo(loginEntity)
                    LogUtil.debug("jpush==1重新获取用户信息成功")
                }
            })
    }

    /**
     * 保存用户信息
     * */
    private fun saveUserInfo(loginEntity: LoginEntity) {
        // Overwrites the stored login state with the server reply, including the token, so later
        // requests use the refreshed values.
        AuthorityTool.updateUserAndAutoBuy(
            loginEntity.user.id,
            loginEntity.token,
            loginEntity.user.name,
            loginEntity.user.phone,
            loginEntity.user.type,
            loginEntity.user.deviceNo,
            loginEntity.user.portrait,
            loginEntity.user.preference
        )
        AuthorityTool.channelCode = loginEntity.user.spreadChannel
        AuthorityTool.hasBindTel = loginEntity.user.phoned
        AuthorityTool.hasBindWeixin = loginEntity.user.wechated
        // The wechat block is optional; when it is null, the previously stored head image url and
        // nickname are left unchanged.
        loginEntity.wechat?.let {
            AuthorityTool.weixinHeadUrl = it.headimgurl
            AuthorityTool.weixinNickname = it.nickname
        }
    }

}
