package com.zendelia.lib.route

import android.app.Activity

/**
 * Pages by route path and services by interface, both registered at start.
 */
object RouteService {
    private val pages = HashMap<String, Class<out Activity>>()
    private val services = HashMap<Class<*>, Any>()

    /**
     * A second registration under the same path replaces the first.
     */
    fun registerPage(path: String, page: Class<out Activity>) {
        pages[path] = page
    }

    fun getPage(path: String): Class<out Activity>? = pages[path]

    fun <T : Any> registerService(cls: Class<T>, service: T) {
        services[cls] = service
    }

    /**
     * An unregistered class gives null, because Class.cast passes null through.
     */
    fun <T> getService(cls: Class<T>): T? = cls.cast(services[cls])
}
