/*
 * Opens UserCoinsDetailsActivity by its route for a signed-in user whose token has already
 * expired, so the first loads of both tab fragments meet a 401 and must succeed after a refresh.
 * It checks that the "get" and "pay" tabs list the user's gains and spending, and that the radio
 * buttons swap the visible fragment and move the selection marker. Recreation must keep two
 * fragments, and a separate test binds UserCoinsAdapter rows to check the sign rule.
 */
package com.zendelia.huntingnovel.user.coins

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.huntingnovel.BackendTest
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.user.R
import com.zendelia.huntingnovel.user.entity.CoinsDetailsEntity.CoinRecord
import com.zendelia.lib.route.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserCoinsDetailsActivityTest : BackendTest() {
    /**
     * Joins title and amount for each row the RecyclerView has laid out, so rows not yet created
     * are not seen.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { i ->
        listOf(R.id.tvTitle, R.id.tvNumber).joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text }
    }

    @Test
    fun tabsShowTheUsersGainsAndSpendingWithAnExpiredToken() {
        val (id, token) = server.signIn("13800000003")
        AuthorityTool.userUuid = id
        AuthorityTool.userToken = token
        // The server returns type 0 records only when the request's type is "0", so each tab
        // should get exactly one of these two.
        server.addCoinRecord(id, "签到奖励", 1, 50)
        server.addCoinRecord(id, "购买章节", 0, 30)
        server.expireTokens()

        val controller = Robolectric.buildActivity(
            UserCoinsDetailsActivity::class.java,
            Route("/user/coinsDetails").buildIntent(RuntimeEnvironment.getApplication())
        ).setup()
        val activity = controller.get()
        val get = activity.supportFragmentManager.findFragmentByTag("get")!!
        val pay = activity.supportFragmentManager.findFragmentByTag("pay")!!
        val getList = get.requireView().findViewById<RecyclerView>(R.id.rvCoins)
        val payList = pay.requireView().findViewById<RecyclerView>(R.id.rvCoins)
        // The pay tab is hidden, so the test waits on its adapter's item count rather than on
        // laid-out children.
        waitUntil { getList.childCount == 1 && payList.adapter!!.itemCount == 1 }
        assertTrue(activity.findViewById<RadioButton>(R.id.rbGetCoinsHistory).isChecked)
        assertEquals(listOf("签到奖励 +50"), rows(getList))
        assertTrue(get.isVisible && !pay.isVisible)

        activity.findViewById<RadioButton>(R.id.rbPayCoinsHistory).isChecked = true
        // Advances the clock 300 ms before the pay rows and the marker position are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(pay.isVisible && !get.isVisible)
        assertEquals(listOf("购买章节 -30"), rows(payList))
        val payButtonX = activity.findViewById<RadioButton>(R.id.rbPayCoinsHistory).x
        assertTrue(payButtonX > 0)
        // The selection marker ends at the pay button's x, which must be non-zero for the check to
        // mean anything.
        assertEquals(payButtonX, activity.findViewById<View>(R.id.selectedView).translationX)
        activity.findViewById<RadioButton>(R.id.rbGetCoinsHistory).isChecked = true
        // Switching back takes effect without idling the looper.
        assertTrue(get.isVisible && !pay.isVisible)
        // Tabs are shown and hidden, not added again, so the container still holds two children.
        assertEquals(2, activity.findViewById<FrameLayout>(R.id.flDetails).childCount)

        // After recreation the restored fragment manager holds only the two tab fragments, with no
        // extra copies.
        controller.recreate()
        assertEquals(2, controller.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun onlyChangeTypeZeroIsShownAsADeduction() {
        val adapter = UserCoinsAdapter()
        // Change type 0 is shown as a deduction, -5; any other type, here 2, is shown as +5.
        adapter.data.setNewList(listOf(CoinRecord("a", "t", 0, 5), CoinRecord("b", "t", 2, 5)))
        val numbers = (0 until adapter.itemCount).map { i ->
            val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
            adapter.onBindViewHolder(holder, i)
            holder.getView<TextView>(R.id.tvNumber).text.toString()
        }
        assertEquals(listOf("-5", "+5"), numbers)
    }
}
