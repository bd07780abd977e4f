/*
 * Handles a failed refresh unless the interceptor returns true. If the adapter already has items,
 * they are kept and the refresh ends with the error message; if it has none, the status layout
 * shows the error.
 */
package com.zendelia.lib.businessweak.paging

internal class RefreshFailureCallback(private val helper: PagingHelperSearch) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
        if (helper.interceptor.onError(true, code, message)) {
            return
        }

        if (helper.adapter.data.size > 0) {
            helper.refreshLayout.finishRefreshWithError(message)
        } else {
            helper.statusLayout.showError(code, message)
        }
    }
}
