/*
 * Shows coin history as two fragments, earned and spent, switched by a radio group. initData
 * builds the fragments, or finds them again after recreation, and then creates the
 * FragmentChangeManager. initView uses that manager to select the first tab, so the manager must
 * exist by then. The tab listener swaps fragments by index and slides an indicator view under the
 * checked button.
 */
package com.zendelia.huntingnovel.user.coins

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.RadioButton
import android.widget.RadioGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendelia.huntingnovel.common.view.base.MyBaseActivity
import com.zendelia.huntingnovel.user.R
import com.zendelia.huntingnovel.user.route.UserRoutes
import com.zendelia.lib.core.common.util.ResourcesUtil
import com.zendelia.lib.core.common.util.StatusBarUtil
import com.zendelia.lib.core.common.view.BaseFragment
import com.zendelia.lib.core.common.view.FragmentChangeManager

/**
 * 功能:用户-金币明细
 */
@Route(path = "/user/coinsDetails")
class UserCoinsDetailsActivity : MyBaseActivity() {
    /**
     * Parallel lists: index 0 holds the earned fragment with tag "get" and index 1 the spent
     * fragment with tag "pay", and these indices are what showFragment receives.
     */
    private val fragments = ArrayList<BaseFragment>(2)
    private val tags = ArrayList<String>(2)

    // fragmentChangeManager
    private lateinit var fragmentChangeManager: FragmentChangeManager
    private lateinit var coinsGetFragment: BaseFragment
    private lateinit var coinsPayFragment: BaseFragment


    private fun initFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            coinsGetFragment = UserRoutes.getCoinsDetailsFragment(this, "1")
            // "0" is passed for the spending list, the same changeType 0 that UserCoinsAdapter
            // shows with a minus sign.
            coinsPayFragment = UserRoutes.getCoinsDetailsFragment(this, "0")
        } else {
            // After recreation the fragment manager already holds the old fragments, so they are
            // found by the tags added below; renaming a tag would break this lookup.
            coinsGetFragment = supportFragmentManager.findFragmentByTag("get") as BaseFragment
            coinsPayFragment = supportFragmentManager.findFragmentByTag("pay") as BaseFragment
        }

        // Clearing first keeps each list at exactly two entries even if this runs again.
        fragments.clear()
        fragments.add(coinsGetFragment)
        fragments.add(coinsPayFragment)
        tags.clear()
        tags.add("get")
        tags.add("pay")
    }


    override fun getLayoutId(): Int {
        return R.layout.user_coins_details_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initFragments(savedInstanceState)
        fragmentChangeManager =
            FragmentChangeManager(supportFragmentManager, R.id.flDetails, fragments, tags, -1)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, ResourcesUtil.getColor(R.color.common_white))
        StatusBarUtil.setLightStatusBar(window, true)
        // Checks the first tab so the radio group agrees with fragment 0 being shown.
        findViewById<RadioButton>(R.id.rbGetCoinsHistory).isChecked = true
        fragmentChangeManager.showFragment(0)
    }

    override fun initListener() {
        super.initListener()
        findViewById<RadioGroup>(R.id.rgTab).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbGetCoinsHistory -> {
                    fragmentChangeManager.showFragment(0)
                    // 0f moves the indicator back to its start position under the first button.
                    slideSelector(0f)
                }
                R.id.rbPayCoinsHistory -> {
                    fragmentChangeManager.showFragment(1)
                    // The indicator moves to the checked button's x, so a button at x 540 gives
                    // translationX 540 and puts the indicator under it.
                    slideSelector(findViewById<RadioButton>(checkedId).x)
                }
            }
        }
    }


    /**
     * Animates translationX over 200 ms with deceleration; a new call on the same view retargets
     * the indicator from wherever it currently is.
     */
    private fun slideSelector(value: Float) {
        findViewById<View>(R.id.selectedView).animate()
            .translationX(value)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(200)
            .start()
    }

}
