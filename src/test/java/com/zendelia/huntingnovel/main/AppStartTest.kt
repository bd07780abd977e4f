/*
 * Builds the activity named by the package's launcher intent and checks that it is MainActivity
 * and shows the welcome text. It also checks that startup registered LaunchService as
 * ILaunchService in RouteService, along with a page for each of three paths.
 */
package com.zendelia.huntingnovel.main

import android.widget.TextView
import com.zendelia.huntingnovel.BackendTest
import com.zendelia.huntingnovel.R
import com.zendelia.huntingnovel.common.provider.ILaunchService
import com.zendelia.lib.route.RouteService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's start: also the README's start command, printing what opened.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : BackendTest() {
    @Test
    fun launcherOpensWithTheAppsPartsRegistered() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val welcome = activity.findViewById<TextView>(R.id.tvWelcome).text.toString()
        // Printed before the asserts, so the line appears even when one of them fails.
        println("opened ${launch.component!!.className}: \"$welcome\" (backend stand-in at ${server.url})")

        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertEquals("欢迎来到书城", welcome)
        assertTrue(RouteService.getService(ILaunchService::class.java) is LaunchService)
        // Paths must match the registered strings exactly, spelling included; each path doubles as
        // the assertion message.
        for (path in listOf("/main/home", "/user/swichAccount", "/user/coinsDetails")) {
            assertTrue(path, RouteService.getPage(path) != null)
        }
    }
}
