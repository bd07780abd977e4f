/*
 * Binds each coin record to a list row, showing its note, time and coin amount with a sign set by
 * changeType.
 */
package com.zendelia.huntingnovel.user.coins

import com.zendelia.huntingnovel.common.widget.recyclerview.MyBaseAdapter
import com.zendelia.huntingnovel.user.R
import com.zendelia.huntingnovel.user.entity.CoinsDetailsEntity.CoinRecord
import com.zendelia.lib.core.widget.recycleview.adapter.BaseViewHolder

class UserCoinsAdapter: MyBaseAdapter<CoinRecord>(R.layout.user_recycle_item_coins_details) {
    override fun convert(helper: BaseViewHolder, item: CoinRecord) {
        super.convert(helper, item)
        helper.setText(R.id.tvTitle, item.remake)
        helper.setText(R.id.tvTime, item.createTime)
        // Only changeType 0 counts as spending: coin 30 shows "-30", while 1 or any other value
        // shows "+30".
        if (item.changeType == 0) {
            helper.setText(R.id.tvNumber, "-${item.coin}")
        } else {
            helper.setText(R.id.tvNumber, "+${item.coin}")
        }
    }
}
