package com.zendelia.huntingnovel.common.event

import androidx.lifecycle.MutableLiveData

/**
 * App-wide events; observe them as LiveData.
 */
object CommonEventCenter {
    private val loginEvent = Event<Unit>()

    /**
     * Posted when a user has logged in and the session is stored.
     */
    fun loginEvent(): Event<Unit> = loginEvent

    class Event<T> : MutableLiveData<T>() {
        /**
         * Callable from any thread. When posts come close together, observers may see only the
         * latest value.
         */
        fun post(value: T) = postValue(value)
    }
}
