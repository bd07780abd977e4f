package com.zendelia.huntingnovel.common.http

/**
 * A request whose reply carries no data: onSuccess gets the server's message.
 */
abstract class SmsCodeCallback : EntityCallback<String>(String::class.java) {
    /**
     * Never null, so onSuccess runs even when the reply has no data.
     */
    override fun parse(message: String, data: String?): String = message
}
