package com.zendelia.lib.core.common.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

object JsonUtil {
    private val gson = Gson()

    /**
     * Null when the text is null or does not parse into cls.
     */
    fun <T> fromJson(json: String?, cls: Class<T>): T? = try {
        // Gson answers null for null or empty json rather than throwing.
        gson.fromJson(json, cls)
    } catch (e: JsonParseException) {
        null
    }
}
