/*
 * Handles a failed load-more request. If the interceptor returns true for the error, nothing else
 * runs; otherwise the helper's load-more error handling runs.
 */
package com.zendelia.lib.businessweak.paging

internal class LoadMoreFailureCallback(private val helper: PagingHelperSearch) :
    (Int, String) -> Unit {
    override fun invoke(code: Int, message: String) {
        if (helper.interceptor.onError(false, code, message)) {
            return
        }
        helper.onLoadMoreError()
    }
}
