/*
 * Loads coin records once its view exists and passes them to an adapter, whose list change redraws
 * the RecyclerView.
 */
package com.zendelia.huntingnovel.user.coins

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.huntingnovel.common.http.EntityCallback
import com.zendelia.huntingnovel.user.R
import com.zendelia.huntingnovel.user.api.UserApi
import com.zendelia.huntingnovel.user.entity.CoinsDetailsEntity
import com.zendelia.lib.core.common.view.BaseFragment

/**
 * The signed-in user's coin records of one type, from the server.
 */
class UserCoinsFragment : BaseFragment() {
    private val adapter = UserCoinsAdapter()

    override fun getLayoutId(): Int = R.layout.user_coins_fragment

    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.rvCoins).adapter = adapter
        val callback = object : EntityCallback<CoinsDetailsEntity>(CoinsDetailsEntity::class.java) {
            override fun onSuccess(data: CoinsDetailsEntity) {
                // Replaces the whole list with the one in the reply.
                adapter.data.setNewList(data.list)
            }
        }
        // Ties the request to the view's lifecycle, so a request whose view is gone is not sent
        // again.
        callback.getRequestConfig().setLifecycleOwner(viewLifecycleOwner)
        // The type argument must be set, as getCoinsDetailsFragment does; a missing one throws
        // here.
        UserApi.getCoinRecords(requireArguments().getString(ARG_TYPE)!!).enqueue(callback)
    }

    companion object {
        const val ARG_TYPE = "type"
    }
}
