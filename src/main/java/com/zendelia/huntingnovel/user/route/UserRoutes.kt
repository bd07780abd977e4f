package com.zendelia.huntingnovel.user.route

import android.content.Context
import android.os.Bundle
import com.zendelia.huntingnovel.user.coins.UserCoinsFragment
import com.zendelia.lib.core.common.view.BaseFragment
import com.zendelia.lib.net.retrofit.RetrofitClient
import com.zendelia.lib.route.Route

object UserRoutes {
    const val EXTRA_INDEX = "index"

    /**
     * The main page, on its tab index.
     */
    fun mainPage(index: Int): Route = Route("/main/home").apply { extras.putInt(EXTRA_INDEX, index) }

    /**
     * These paths are not registered pages, so navigate opens them in the browser. App must have
     * set baseUrl first.
     */
    fun userAgreement(): Route = Route(RetrofitClient.baseUrl + "h5/userAgreement")

    fun privacyPolicy(): Route = Route(RetrofitClient.baseUrl + "h5/privacyPolicy")

    /**
     * The list of the user's coin records of type ("1" gained, "0" spent).
     */
    fun getCoinsDetailsFragment(context: Context, type: String): BaseFragment =
        UserCoinsFragment().apply { arguments = Bundle().apply { putString(UserCoinsFragment.ARG_TYPE, type) } }
}
