package com.zendelia.huntingnovel.common.provider

import com.zendelia.huntingnovel.common.entity.PushMessageEntity
import com.zendelia.lib.route.Route

/**
 * App registers LaunchService under this interface.
 */
interface ILaunchService {
    /**
     * The route to the page a push message points to, with the message as an extra.
     */
    fun buildRoute(pushMessage: PushMessageEntity, fromPush: Boolean): Route
}
