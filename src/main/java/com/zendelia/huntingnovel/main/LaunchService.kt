/*
 * Turns a push message into a Route the router can open, and carries the message and whether it
 * came from a push as extras under the companion keys.
 */
package com.zendelia.huntingnovel.main

import com.zendelia.huntingnovel.common.entity.PushMessageEntity
import com.zendelia.huntingnovel.common.provider.ILaunchService
import com.zendelia.lib.route.Route
import com.zendelia.lib.route.RouteService

/**
 * A push opens the page registered under its forword.url, else the main page.
 */
class LaunchService : ILaunchService {
    override fun buildRoute(pushMessage: PushMessageEntity, fromPush: Boolean): Route {
        // A url with no registered page, such as a web address, falls back to home instead of
        // opening the browser.
        val path = pushMessage.forword.url.takeIf { RouteService.getPage(it) != null } ?: "/main/home"
        return Route(path).apply {
            extras.putParcelable(EXTRA_PUSH_MESSAGE, pushMessage)
            extras.putBoolean(EXTRA_FROM_PUSH, fromPush)
        }
    }

    companion object {
        const val EXTRA_PUSH_MESSAGE = "push_message"
        const val EXTRA_FROM_PUSH = "from_push"
    }
}
