/*
 * Starts the process's shared services in order: the context holder comes first because later code
 * reads it, then the HTTP client, then the table of route pages and the launch service.
 */
package com.zendelia.huntingnovel.main

import android.app.Application
import com.zendelia.huntingnovel.R
import com.zendelia.huntingnovel.common.provider.ILaunchService
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.user.coins.UserCoinsDetailsActivity
import com.zendelia.huntingnovel.user.login.SwichTelActivity
import com.zendelia.lib.core.common.util.AppUtil
import com.zendelia.lib.net.retrofit.RetrofitClient
import com.zendelia.lib.route.RouteService

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtil.init(this)
        // The lambda reads the token on every request, so a token that changes after login is sent
        // without initialising the client again.
        RetrofitClient.init(getString(R.string.base_url)) { mapOf("token" to AuthorityTool.userToken) }
        RouteService.registerPage("/main/home", MainActivity::class.java)
        RouteService.registerPage("/user/swichAccount", SwichTelActivity::class.java)
        RouteService.registerPage("/user/coinsDetails", UserCoinsDetailsActivity::class.java)
        RouteService.registerService(ILaunchService::class.java, LaunchService())
    }
}
