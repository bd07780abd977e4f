package com.zendelia.huntingnovel.user.entity

/**
 * An absent list parses as empty, because of the default and Kotlin's no-argument constructor.
 */
class CoinsDetailsEntity(val list: List<CoinRecord> = emptyList()) {
    /**
     * changeType 0 is a deduction, any other a gain.
     */
    class CoinRecord(val remake: String = "", val createTime: String = "", val changeType: Int = 0, val coin: Int = 0)
}
