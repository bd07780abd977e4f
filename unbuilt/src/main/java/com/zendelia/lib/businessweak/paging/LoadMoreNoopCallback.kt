/*
 * A single shared callback that takes no arguments and does nothing when invoked.
 */
package com.zendelia.lib.businessweak.paging

internal object LoadMoreNoopCallback : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
