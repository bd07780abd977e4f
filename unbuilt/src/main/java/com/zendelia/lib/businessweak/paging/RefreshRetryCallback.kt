/*
 * Forwards a retry request to the helper's onRefreshRetry.
 */
package com.zendelia.lib.businessweak.paging

internal class RefreshRetryCallback(private val helper: PagingHelperSearch) : () -> Unit {
    override fun invoke() {
        helper.onRefreshRetry()
    }
}
