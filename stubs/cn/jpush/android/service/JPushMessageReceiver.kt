/*
 * Stand-in for the JPush Android SDK's receiver (the SDK is not served here). It only declares the
 * callbacks the app overrides; whoever tries or tests the app plays JPush's part by calling them.
 */
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

/**
 * onReceive is empty in this stub; the real SDK routes broadcasts to these callbacks.
 */
abstract class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }

    open fun onRegister(context: Context, registrationId: String) {}

    open fun onConnected(context: Context, isConnected: Boolean) {}

    open fun onCommandResult(context: Context, cmdMessage: CmdMessage) {}

    open fun onMessage(context: Context, customMessage: CustomMessage) {}

    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {}

    open fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {}

    open fun onMultiActionClicked(context: Context, intent: Intent) {}

    open fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {}

    open fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {}
}
