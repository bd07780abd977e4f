/*
 * Stand-in for the JPush Android SDK's message classes (the SDK is not served here).
 */
package cn.jpush.android.api

data class CmdMessage(val cmd: Int, val errorCode: Int, val msg: String)

data class CustomMessage(val messageId: String, val message: String, val extra: String)

/**
 * notificationExtras is the JSON text of the notification's extra fields.
 */
data class NotificationMessage(val msgId: String, val notificationTitle: String, val notificationExtras: String)
