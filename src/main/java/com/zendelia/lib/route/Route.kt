package com.zendelia.lib.route

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * A page to open: the activity registered under path in RouteService, else path as a web address
 * in the browser.
 */
class Route(val path: String) {
    val extras = Bundle()
    private var flags = 0

    fun withFlags(flags: Int): Route {
        // Replaces any earlier flags rather than adding to them.
        this.flags = flags
        return this
    }

    fun buildIntent(context: Context): Intent {
        val page = RouteService.getPage(path)
        val intent = if (page != null) Intent(context, page) else Intent(Intent.ACTION_VIEW, Uri.parse(path))
        // The extras are copied into the intent as it is built.
        return intent.putExtras(extras).addFlags(flags)
    }
}

/**
 * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, set through withFlags.
 */
fun Route.navigate(context: Context) = context.startActivity(buildIntent(context))
