/*
 * The home screen, registered under /main/home, which shows main_activity through the base
 * activity's setup sequence.
 */
package com.zendelia.huntingnovel.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendelia.huntingnovel.R
import com.zendelia.huntingnovel.common.view.base.MyBaseActivity

@Route(path = "/main/home")
class MainActivity : MyBaseActivity() {
    override fun getLayoutId(): Int = R.layout.main_activity
}
