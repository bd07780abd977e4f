/*
 * Calls PushMessageReceiver's callbacks directly with the application context and BackendServer. A
 * tapped notification's extras JSON becomes a PushMessageEntity, whose forword url picks the page
 * to start and which travels in the intent. Registration stores the push id and refreshes the user
 * through user/getUserInfo. A third test checks that PushMessageEntity keeps every field through a
 * Parcel.
 */
package com.zendelia.huntingnovel.main

import android.content.Intent
import android.os.Parcel
import cn.jpush.android.api.NotificationMessage
import com.zendelia.huntingnovel.BackendTest
import com.zendelia.huntingnovel.common.entity.PushMessageEntity
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.user.coins.UserCoinsDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushMessageReceiverTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val receiver = PushMessageReceiver()

    @Test
    fun tappedNotificationOpensItsPage() {
        // The forword url selects the page among RouteService's registered paths; bookInfo id 3 is
        // read back as a Long.
        val extras = """{"forword":{"url":"/user/coinsDetails"},"bookInfo":{"id":3,"name":"书"}}"""
        receiver.onNotifyMessageOpened(app, NotificationMessage("1", "新章节", extras))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(UserCoinsDetailsActivity::class.java.name, opened.component!!.className)
        // The start is made from the application context, not an activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val message = opened.getParcelableExtra<PushMessageEntity>(LaunchService.EXTRA_PUSH_MESSAGE)!!
        assertEquals(listOf<Any>("/user/coinsDetails", 3L), listOf(message.forword.url, message.bookInfo.id))

        // Extras that are not JSON start nothing; the earlier start was already taken, so null
        // means no new one.
        receiver.onNotifyMessageOpened(app, NotificationMessage("2", "坏消息", "not json"))
        assertNull(shadowOf(app).nextStartedActivity)

        // The key is spelled as the receiver reads it; an intent without that extra only logs.
        receiver.onMultiActionClicked(app, Intent().putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", "my_extra2"))
        receiver.onMultiActionClicked(app, Intent().putExtra("other", 1))
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue(logs.contains("[onMultiActionClicked] 用户点击通知栏按钮二"))
        assertTrue(logs.contains("ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null"))
    }

    @Test
    fun registrationRefreshesTheUserAndAFailureKeepsTheFields() {
        // Only the uuid is set, so tel, type and the bound-phone flag must come from the
        // getUserInfo reply.
        AuthorityTool.userUuid = server.signIn("13800000004").first
        receiver.onRegister(app, "registration-1")
        assertEquals("registration-1", AuthorityTool.jpushId)
        assertEquals(listOf<Any>("13800000004", 2, true), listOf(AuthorityTool.userTel, AuthorityTool.userType, AuthorityTool.hasBindTel))

        // An unknown uuid gets a failure reply, and the previously stored tel survives it.
        AuthorityTool.userUuid = 999
        receiver.onRegister(app, "registration-2")
        // The recorded paths show exactly two getUserInfo requests and no other call.
        assertEquals(listOf("user/getUserInfo", "user/getUserInfo"), server.received)
        assertEquals("13800000004", AuthorityTool.userTel)
    }

    @Test
    fun pushMessageSurvivesAParcel() {
        val message = PushMessageEntity().apply {
            bookInfo.id = 9
            bookInfo.name = "书名"
            bussiness.type = 2
            bussiness.remark = "备注"
            forword.url = "/main/home"
            download.versionNum = "1.2"
            download.description = "说明"
            download.linkUrl = "http://127.0.0.1/app.apk"
        }
        val parcel = Parcel.obtain()
        message.writeToParcel(parcel, 0)
        // Rewinds the parcel after writing so createFromParcel reads from the start.
        parcel.setDataPosition(0)
        val copy = PushMessageEntity.createFromParcel(parcel)
        // Compares the fields of all four nested parts one by one.
        val parts = { m: PushMessageEntity ->
            listOf(m.bookInfo.id, m.bookInfo.name, m.bussiness.type, m.bussiness.remark, m.forword.url,
                m.download.versionNum, m.download.description, m.download.linkUrl)
        }
        assertEquals(parts(message), parts(copy))
    }
}
