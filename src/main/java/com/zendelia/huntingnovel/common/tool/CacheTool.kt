/*
 * Wraps one SharedPreferences file behind typed encode and decode pairs, reached through the
 * single instance. Writes are applied asynchronously, and a read returns a default when the key is
 * absent.
 */
package com.zendelia.huntingnovel.common.tool

import android.content.Context
import android.content.SharedPreferences
import com.zendelia.lib.core.common.util.AppUtil

/**
 * Key-value store kept on disk, in the app's SharedPreferences.
 */
class CacheTool private constructor() {
    /**
     * The file is looked up on each access, so AppUtil.init must have run before the first call.
     */
    private val preferences: SharedPreferences
        get() = AppUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun encode(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun encode(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun encode(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun encode(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Absent keys read as 0, null, 0 or false. A key stored under another type makes the getter
     * throw ClassCastException.
     */
    fun decodeLong(key: String): Long = preferences.getLong(key, 0L)

    fun decodeString(key: String): String? = preferences.getString(key, null)

    fun decodeInt(key: String): Int = preferences.getInt(key, 0)

    fun decodeBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    companion object {
        private const val FILE_NAME = "common_cache"

        val instance = CacheTool()
    }
}
