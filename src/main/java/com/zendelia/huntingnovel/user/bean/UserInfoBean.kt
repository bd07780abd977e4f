package com.zendelia.huntingnovel.user.bean

import com.zendelia.huntingnovel.common.entity.LoginEntity

/**
 * A login's reply is the same session the common module reads.
 */
typealias UserInfoBean = LoginEntity
