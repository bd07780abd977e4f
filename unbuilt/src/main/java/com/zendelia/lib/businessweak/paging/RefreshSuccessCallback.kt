/*
 * Handles refresh results. An empty list shows the empty state, whatever the interceptor returns.
 * A non-empty list replaces the adapter data unless the interceptor returns true.
 */
package com.zendelia.lib.businessweak.paging

import java.util.ArrayList

internal class RefreshSuccessCallback(private val helper: PagingHelperSearch) :
    (ArrayList<Any>) -> Unit {
    override fun invoke(list: ArrayList<Any>) {
        if (list.isEmpty()) {
            helper.interceptor.onData(true, list)
            helper.statusLayout.showEmpty()
        } else {
            if (!helper.interceptor.onData(true, list)) {
                // Posted to the RecyclerView, so showContent below runs before the new data is
                // set.
                helper.recyclerView.post {
                    helper.adapter.setNewData(list)
                }
            }
            helper.statusLayout.showContent()
        }
    }
}
