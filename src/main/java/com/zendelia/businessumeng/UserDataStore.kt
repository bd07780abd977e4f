package com.zendelia.businessumeng

import android.content.Context
import com.zendelia.lib.core.common.util.AppUtil

/**
 * The user's profile for analytics, kept in SharedPreferences: setNewUser is written by save(),
 * setUserId at once.
 */
object UserDataStore {
    const val FILE_NAME = "umeng_user_data"
    const val KEY_NEW_USER = "new_user"
    const val KEY_USER_ID = "user_id"

    /**
     * Starts false in every process. save() stores whatever was last set, or false if setNewUser
     * never ran.
     */
    private var newUser = false

    private val preferences
        get() = AppUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun setNewUser(newUser: Boolean) {
        this.newUser = newUser
    }

    fun save() = preferences.edit().putBoolean(KEY_NEW_USER, newUser).apply()

    fun setUserId(userId: Long) = preferences.edit().putLong(KEY_USER_ID, userId).apply()
}
