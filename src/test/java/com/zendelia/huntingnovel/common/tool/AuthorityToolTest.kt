/*
 * Tests AuthorityTool's session handling against BackendServer. Requests that meet an expired
 * token share one token refresh. Queued requests are replayed with lifecycle awareness, and the
 * queue is dropped when a refresh fails. It also covers EntityCallback's handling of error codes
 * and unparsable data, and how the update and clear calls treat each session field. Tests sign in
 * on the server directly and copy the returned id and token into AuthorityTool.
 */
package com.zendelia.huntingnovel.common.tool

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.zendelia.huntingnovel.BackendTest
import com.zendelia.huntingnovel.common.http.EntityCallback
import com.zendelia.huntingnovel.common.http.YOCBaseCallback
import com.zendelia.huntingnovel.user.api.UserApi
import com.zendelia.huntingnovel.user.entity.CoinsDetailsEntity
import com.zendelia.lib.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthorityToolTest : BackendTest() {
    /**
     * Counts refreshes from the request paths BackendServer recorded in order.
     */
    private fun refreshes() = server.received.count { it == "user/updateToken" }

    private fun signIn(): String {
        val (id, token) = server.signIn("13800000001")
        AuthorityTool.userUuid = id
        AuthorityTool.userToken = token
        // The one record has change type 1, so a query whose type is not "0" returns exactly one
        // row.
        server.addCoinRecord(id, "签到", 1, 10)
        return token
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndBothRequestsReplayed() {
        val oldToken = signIn()
        // Both requests carry the now-expired token, so the server's coinRecords branch answers
        // each with 401.
        server.expireTokens()
        val rows = ArrayList<Int>()
        repeat(2) {
            UserApi.getCoinRecords("1").enqueue(object : EntityCallback<CoinsDetailsEntity>(CoinsDetailsEntity::class.java) {
                override fun onSuccess(data: CoinsDetailsEntity) {
                    rows += data.list.size
                }
            })
        }
        // Both 401 replies are posted before the main looper runs them, so they meet one refresh.
        repeat(1000) { if (RetrofitClient.client.dispatcher.runningCallsCount() > 0) Thread.sleep(10) }
        // Each replayed request succeeds with the new token and yields one row; a single
        // updateToken call shows that both 401s shared one refresh.
        waitUntil { rows.size == 2 }
        assertEquals(listOf(1, 1), rows)
        assertEquals(1, refreshes())
        assertNotEquals(oldToken, AuthorityTool.userToken)
        // The server's session reply always carries type 2, so this value comes from the refresh
        // reply.
        assertEquals(2, AuthorityTool.userType)
    }

    @Test
    fun destroyedCallerIsNotReplayedAndFailedRefreshDropsTheQueue() {
        signIn()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val replayed = ArrayList<String>()
        // Both requests are queued before the main looper handles the refresh reply, and the owner
        // is destroyed first, so only the request with no owner is replayed.
        AuthorityTool.requestUpdateToken(owner) { replayed += "destroyed" }
        AuthorityTool.requestUpdateToken(null) { replayed += "alive" }
        owner.registry.currentState = Lifecycle.State.DESTROYED
        waitUntil { replayed.isNotEmpty() }
        assertEquals(listOf("alive"), replayed)
        assertEquals(1, refreshes())

        val uuid = AuthorityTool.userUuid
        // An unknown uuid makes the server answer updateToken with a failure; the test waits for
        // the logged error and expects the queued request never to run.
        AuthorityTool.userUuid = 999
        AuthorityTool.requestUpdateToken(null) { replayed += "dropped" }
        waitUntil { ShadowLog.getLogs().any { it.msg == "用户初始化失败，请稍后再试" } }
        AuthorityTool.userUuid = uuid
        // With the real uuid restored, a new refresh succeeds and runs only the request queued
        // after the failure. The failed queue was not kept, and the three refreshes are the first,
        // the failed one and this one.
        AuthorityTool.requestUpdateToken(null) { replayed += "again" }
        waitUntil { replayed.size == 2 }
        assertEquals(listOf("alive", "again"), replayed)
        assertEquals(3, refreshes())
    }

    @Test
    fun errorCodesToastOnlyWhenKnownAndUnparsableDataFails() {
        val failures = ArrayList<String>()
        val callback = object : EntityCallback<CoinsDetailsEntity>(CoinsDetailsEntity::class.java) {
            override fun onSuccess(data: CoinsDetailsEntity) = Unit
            override fun onFailure(code: Int, message: String) {
                failures += "$code $message"
            }
        }
        // A code with no known message shows no toast, but the code and message still reach
        // onFailure.
        callback.onResponse(500, "服务器错误", null)
        assertNull(ShadowToast.getLatestToast())
        // Code -40 toasts a fixed text instead of the server's message.
        callback.onResponse(-40, "too many", null)
        assertEquals("访问次数受限", ShadowToast.getTextOfLatestToast())
        // A JSON string where an entity is expected cannot be parsed and is reported as code -2
        // with YOCBaseCallback's data error message.
        callback.onResponse(200, "", "\"not a record list\"")
        assertEquals(listOf("500 服务器错误", "-40 too many", "-2 ${YOCBaseCallback.dataErrorMessage}"), failures)
    }

    @Test
    fun sessionFieldRules() {
        AuthorityTool.updateUserAndAutoBuy(7, "t", "name", "138", 2, "dev", "head", 3, autoBuy = true)
        // Null arguments keep the stored value, so only the nickname changes; the Int id comes
        // back as 7L because userUuid holds a Long.
        AuthorityTool.updateUserAndAutoBuy(null, null, "other", null, null, null, null, null, autoBuy = true)
        assertEquals(listOf<Any>(7L, "t", "other", "138", 2, "dev", "head", 3, true), fields())

        // updateUser follows the same rule: non-null arguments overwrite and nulls keep, so here
        // the id, tel and likes change.
        AuthorityTool.updateUser(8, null, "139", null, null, 5)
        assertEquals(listOf<Any>(8L, "t", "other", "139", 2, "dev", "head", 5, true), fields())

        AuthorityTool.jpushId = "push"
        AuthorityTool.hasBindTel = true
        // clearUser sets the id to -1, the strings to empty and the type to 1, and resets
        // hasBindTel. It keeps likes, auto-buy and the push id.
        AuthorityTool.clearUser()
        assertEquals(listOf<Any>(-1L, "", "", "", 1, "", "", 5, true), fields())
        assertEquals("push", AuthorityTool.jpushId)
        assertFalse(AuthorityTool.hasBindTel)
        // An id of -1 does not count as a guest, while 0 does.
        assertFalse(AuthorityTool.isGuest())
        AuthorityTool.userUuid = 0
        assertTrue(AuthorityTool.isGuest())
    }

    /**
     * Reads the session fields in a fixed order so one list comparison covers them all.
     */
    private fun fields() = with(AuthorityTool) {
        listOf(userUuid, userToken, userNickname, userTel, userType, deviceNo, headUrl, likes, isAutoBuy)
    }
}
