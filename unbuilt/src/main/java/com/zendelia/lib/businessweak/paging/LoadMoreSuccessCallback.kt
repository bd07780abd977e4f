/*
 * Handles a loaded page. An empty page ends loading with no more data, whatever the interceptor
 * returns. A non-empty page is appended unless the interceptor returns true.
 */
package com.zendelia.lib.businessweak.paging

import java.util.ArrayList

internal class LoadMoreSuccessCallback(private val helper: PagingHelperSearch) :
    (ArrayList<Any>) -> Unit {
    override fun invoke(list: ArrayList<Any>) {
        if (list.isEmpty()) {
            helper.interceptor.onData(false, list)
            helper.finishLoadMoreWithNoData()
        } else {
            if (!helper.interceptor.onData(false, list)) {
                // The append is posted to the RecyclerView, so finishLoadMore below runs before
                // the items are added.
                helper.recyclerView.post {
                    helper.adapter.addData(list)
                }
            }
            helper.finishLoadMore()
        }
    }
}
