/*
 * Drives SwichTelActivity, opened by its route, through phone-code login and WeChat login against
 * BackendServer and WeChatSignIn. Each button press goes through click, which first advances the
 * clock one second. Replies arrive on OkHttp threads, so each step waits with waitUntil for a
 * toast or for the activity to finish. The tests cover the code button's countdown, input checks
 * made before any request, the session kept in AuthorityTool and UserDataStore, and storing a
 * WeChat profile only when the reply carries one.
 */
package com.zendelia.huntingnovel.user.login

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zendelia.businessumeng.UserDataStore
import com.zendelia.huntingnovel.BackendTest
import com.zendelia.huntingnovel.common.event.CommonEventCenter
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.main.MainActivity
import com.zendelia.huntingnovel.user.R
import com.zendelia.lib.route.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wechat.WeChatAccount
import wechat.WeChatSignIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SwichTelActivityTest : BackendTest() {
    private val phone = "13800000002"
    private val activity = Robolectric.buildActivity(
        SwichTelActivity::class.java,
        Route("/user/swichAccount").buildIntent(RuntimeEnvironment.getApplication())
    ).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id)

    /** A click a second after the last, so the single-click guard lets it through. */
    private fun click(id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(id).performClick()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun requestCode() {
        text(R.id.etTel).text = phone
        click(R.id.btnGetBindingTel)
        // BackendServer sends this message for a valid phone, so once it shows, the code exists
        // and smsCode can read it.
        waitUntil { toast() == "验证码已发送" }
    }

    @Test
    fun phoneLoginFromCodeRequestToStoredSession() {
        var loginEvents = 0
        CommonEventCenter.loginEvent().observeForever { loginEvents++ }
        requestCode()
        // After sending, the code button counts down from 60 seconds, and login stays disabled
        // until a code is typed.
        assertEquals("60s后重试", text(R.id.btnGetBindingTel).text.toString())
        assertFalse(text(R.id.btnLogin).isEnabled)
        text(R.id.etCode).text = server.smsCode(phone)
        assertTrue(text(R.id.btnLogin).isEnabled)

        click(R.id.btnLogin)
        // The activity finishes on success, and idling afterwards delivers the toast and the login
        // event.
        waitUntil { activity.isFinishing }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("登录成功", toast())
        assertEquals(1, loginEvents)
        // Type 2 and the official channel come from the server's session reply; hasBindWeixin is
        // false because this user never signed in with WeChat.
        assertEquals(listOf<Any>(phone, 2, "official", true, false), with(AuthorityTool) {
            listOf(userTel, userType, channelCode, hasBindTel, hasBindWeixin)
        })
        assertTrue(AuthorityTool.userToken.isNotEmpty())
        val store = activity.getSharedPreferences(UserDataStore.FILE_NAME, Context.MODE_PRIVATE)
        // The store marks a new user and holds the same id as AuthorityTool.
        assertTrue(store.getBoolean(UserDataStore.KEY_NEW_USER, false))
        assertEquals(AuthorityTool.userUuid, store.getLong(UserDataStore.KEY_USER_ID, 0))
    }

    @Test
    fun checksRefuseBadInputAndServerErrorsToastTheirMessage() {
        text(R.id.etTel).text = "12345"
        click(R.id.btnGetBindingTel)
        assertEquals("手机号格式不正确", toast())
        text(R.id.etTel).text = phone
        text(R.id.etCode).text = "123456"
        click(R.id.btnLogin)
        assertEquals("请先获取验证码", toast())
        // Both bad inputs were refused before any request: the short number, and a login before
        // any code was requested.
        assertTrue(server.received.isEmpty())

        requestCode()
        // Picks a six-digit code certain to differ from the one the server sent.
        text(R.id.etCode).text = if (server.smsCode(phone) == "123456") "654321" else "123456"
        click(R.id.btnLogin)
        waitUntil { toast() == "验证码错误" }
        // A wrong code leaves no token and keeps the screen open.
        assertEquals("", AuthorityTool.userToken)
        assertFalse(activity.isFinishing)

        // After 60 seconds the countdown ends and the button is enabled again with its first
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("获取验证码", text(R.id.btnGetBindingTel).text.toString())
        assertTrue(text(R.id.btnGetBindingTel).isEnabled)

        click(R.id.tvUserDelegate)
        // The agreement and privacy links are built on the base url, which BackendTest points at
        // BackendServer.
        assertEquals(server.url + "h5/userAgreement", shadowOf(activity).nextStartedActivity.dataString)
        click(R.id.tvUserPrivacyPolicy)
        assertEquals(server.url + "h5/privacyPolicy", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun weChatLoginStoresTheProfileOnlyWhenTheReplyHasOne() {
        WeChatSignIn.account = null
        click(R.id.rlLoginByWeChat)
        assertEquals("微信未登录", toast())

        AuthorityTool.weixinNickname = "before"
        // An account with no nickname or head url yields a session with no wechat profile, so the
        // stored nickname stays. The user is still bound to WeChat, and MainActivity is started.
        WeChatSignIn.account = WeChatAccount("openid-1", null, null)
        click(R.id.rlLoginByWeChat)
        waitUntil { activity.isFinishing }
        assertEquals("before", AuthorityTool.weixinNickname)
        assertTrue(AuthorityTool.hasBindWeixin)
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        // A second screen is built from a plain intent, because the first has finished.
        val second = Robolectric.buildActivity(SwichTelActivity::class.java, Intent()).setup().get()
        WeChatSignIn.account = WeChatAccount("openid-2", "小明", "http://127.0.0.1/head.png")
        // The one-second idle lets the single-click guard accept this tap, which bypasses click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        second.findViewById<View>(R.id.rlLoginByWeChat).performClick()
        waitUntil { second.isFinishing }
        assertEquals(listOf("小明", "http://127.0.0.1/head.png"), listOf(AuthorityTool.weixinNickname, AuthorityTool.weixinHeadUrl))
    }
}
