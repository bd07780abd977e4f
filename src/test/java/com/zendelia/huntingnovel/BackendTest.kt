package com.zendelia.huntingnovel

import android.os.Looper
import backend.BackendServer
import com.zendelia.lib.net.retrofit.RetrofitClient
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on this machine for each test and points the app at it.
 */
open class BackendTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer().start()
        // Set before each test, so every Retrofit call goes to this test's own server.
        RetrofitClient.baseUrl = server.url
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs the main looper until condition holds: replies come back from OkHttp's threads.
     */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep lets network threads post their replies; the 10 s deadline fails a hung
            // test instead of blocking.
            Thread.sleep(10)
        }
    }
}
