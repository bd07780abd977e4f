/*
 * Signs a user in on this screen, either with a phone number plus an SMS code or through WeChat.
 * Text watchers on the phone and code fields keep the login button enabled only while both fields
 * are non-empty. The code button validates the number, requests an SMS code, sets codeSent and
 * runs a 60-second countdown on itself. The login button needs a valid phone, a valid code and
 * codeSent before it calls the phone login API. Both login paths copy the returned user, token and
 * binding flags into AuthorityTool, post the login event and finish the activity.
 */
package com.zendelia.huntingnovel.user.login

import android.os.Bundle
import android.text.Editable
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendelia.businessumeng.UserDataStore
import com.zendelia.huntingnovel.common.event.CommonEventCenter
import com.zendelia.huntingnovel.common.listener.TextWatcherAdapter
import com.zendelia.huntingnovel.common.http.EntityCallback
import com.zendelia.huntingnovel.common.http.SmsCodeCallback
import com.zendelia.huntingnovel.common.tool.AuthorityTool
import com.zendelia.huntingnovel.common.tool.CountDownTool
import com.zendelia.huntingnovel.common.tool.InputValidator
import com.zendelia.huntingnovel.common.view.base.MyBaseActivity
import com.zendelia.huntingnovel.user.R
import com.zendelia.huntingnovel.user.api.UserApi
import com.zendelia.huntingnovel.user.bean.UserInfoBean
import com.zendelia.huntingnovel.user.route.UserRoutes
import com.zendelia.lib.businessweak.dialog.LoadingDialogHelper
import com.zendelia.lib.core.common.ext.onSingleClick
import com.zendelia.lib.core.common.util.ResourcesUtil
import com.zendelia.lib.core.common.util.StatusBarUtil
import com.zendelia.lib.route.navigate
import com.zendelia.lib.social.SocialUtil
import com.zendelia.lib.social.callback.LoginCallback

@Route(path = "/user/swichAccount")
class SwichTelActivity : MyBaseActivity() {
    /**
     * 验证码获是否成功
     */
    var codeSent = false

    override fun getLayoutId(): Int = R.layout.user_swich_tel_activity

    /**
     * Read only when the WeChat row is clicked, so initData must have run before then; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var weLoginCallBack: LoginCallback

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initWeLoginCallback()
    }

    /**
     * Only the phone login path calls this. A user counts as new when the account was created
     * within the last 10 minutes (10 * 60 * 1000 = 600000 ms). For example, created 5 minutes ago
     * gives a difference of 300000, which is at most 600000, so new is true. created is compared
     * with currentTimeMillis and is therefore treated as epoch milliseconds.
     */
    private fun storeUserSession(userInfoBean: UserInfoBean) {
        // * 新用户标志
        UserDataStore.setNewUser(System.currentTimeMillis() - userInfoBean.user.created <= 10 * 60 * 1000)
        UserDataStore.save()
        UserDataStore.setUserId(userInfoBean.user.id)
    }


    private fun navigateToMain() {
        // Opens the main page route with argument 0; only the WeChat success path calls this.
        UserRoutes.mainPage(0).navigate(this)
    }

    private fun initWeLoginCallback() {
        this.weLoginCallBack = object : LoginCallback {

            // The code handed back by the WeChat login is sent to the server together with the
            // device's userUuid to obtain a user session.
            override fun onSuccess(code: String) {
                LoadingDialogHelper.LoadingDialog.showLoading(this@SwichTelActivity)
                UserApi.loginByWechat(code, AuthorityTool.userUuid)
                    .enqueue(object : EntityCallback<UserInfoBean>(UserInfoBean::class.java) {

                        override fun onSuccess(userInfoBean: UserInfoBean) {
                            dismissLoading()
                            // * 更新存储的用户信息
                            AuthorityTool.updateUser(
                                userInfoBean.user.id,
                                userInfoBean.user.name,
                                userInfoBean.user.phone,
                                userInfoBean.user.deviceNo,
                                userInfoBean.user.portrait,
                                userInfoBean.user.preference
                            )
                            // Both login paths set userType to 2.
                            AuthorityTool.userType = 2
                            AuthorityTool.userToken = userInfoBean.token
                            AuthorityTool.channelCode = userInfoBean.user.spreadChannel
                            AuthorityTool.hasBindWeixin = userInfoBean.user.wechated
                            AuthorityTool.hasBindTel = userInfoBean.user.phoned

                            // When the response has no WeChat profile, the stored head image and
                            // nickname keep whatever values they held before.
                            if (userInfoBean.wechat != null) {
                                AuthorityTool.weixinHeadUrl = userInfoBean.wechat.headimgurl
                                AuthorityTool.weixinNickname = userInfoBean.wechat.nickname
                            }

                            // * 登录成功事件
                            CommonEventCenter.loginEvent().post(Unit)

                            showToast(getString(R.string.user_login_success))
                            // After a WeChat login the main page opens only for accounts without a
                            // bound phone; otherwise the activity just finishes and returns to the
                            // screen beneath.
                            if (!AuthorityTool.hasBindTel) {
                                navigateToMain()
                            }
                            finish()
                        }

                        override fun onFailure(code: Int, message: String) {
                            super.onFailure(code, message)
                            dismissLoading()
                            showToast(message)
                        }

                    })


            }

            // An SDK error only shows its message; no loading dialog is open at this point, so
            // there is nothing to dismiss.
            override fun onError(errorCode: Int, msg: String) {
                showToast(msg)
            }

        }
    }

    override fun initListener() {
        super.initListener()
        // * 输入框监听
        findViewById<AppCompatEditText>(R.id.etTel).addTextChangedListener(object :
            TextWatcherAdapter() {

            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                // Re-evaluates the login button on every edit of the phone field; the code field
                // does the same below.
                updateLoginButton()
            }

        })
        findViewById<AppCompatEditText>(R.id.etCode).addTextChangedListener(object :
            TextWatcherAdapter() {

            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                updateLoginButton()
            }

        })

        // * 获取绑定验证码
        findViewById<Button>(R.id.btnGetBindingTel).onSingleClick {
            // * 检查输入合法性
            val tel = findViewById<AppCompatEditText>(R.id.etTel).text.toString().trim()
            // An invalid number stops here, before any loading dialog or request.
            if (!InputValidator.checkPhone(tel)) {
                return@onSingleClick
            }
            // * 发起短信验证码获取
            LoadingDialogHelper.LoadingDialog.showLoading(this)
            // The purpose string "login" matches the one passed to loginByTel.
            UserApi.sendSmsCode(tel, "login").enqueue(object : SmsCodeCallback() {
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    dismissLoading()
                    showToast(message)
                }

                override fun onSuccess(message: String) {
                    dismissLoading()
                    codeSent = true
                    showToast(getString(R.string.user_vercode_has_send))
                    // Counts 60 seconds bound to this activity's lifecycle. Each tick shows the
                    // remaining seconds followed by the retry text and keeps the button disabled.
                    // The final block restores the original label and re-enables the button.
                    CountDownTool.countDown(60, bindLifecycle(), { s ->
                        findViewById<Button>(R.id.btnGetBindingTel).text =
                            "${s}s" + getString(R.string.user_after_retry)
                        findViewById<Button>(R.id.btnGetBindingTel).isEnabled = false
                    }) {
                        findViewById<Button>(R.id.btnGetBindingTel).text =
                            getString(R.string.user_get_binding_code)
                        findViewById<Button>(R.id.btnGetBindingTel).isEnabled = true
                    }

                }
            })

        }

        // * 手机号登录
        findViewById<Button>(R.id.btnLogin).onSingleClick {
            // * 检查输入合法性
            val tel = findViewById<AppCompatEditText>(R.id.etTel).text.toString().trim()
            if (!InputValidator.checkPhone(tel)) {
                return@onSingleClick
            }
            // Checks run in this order: phone format, code format, then whether a code was ever
            // sent. The first failure ends the click.
            val code = findViewById<AppCompatEditText>(R.id.etCode).text.toString().trim()
            if (!InputValidator.checkCode(code)) {
                return@onSingleClick
            }
            if (!codeSent) {
                showToast(getString(R.string.user_please_get_code_first))
                return@onSingleClick
            }
            LoadingDialogHelper.LoadingDialog.showLoading(this)
            // Unlike the WeChat login, this request also sends the device number.
            UserApi.loginByTel(
                tel, code,
                AuthorityTool.userUuid, AuthorityTool.deviceNo,
                "login"
            ).enqueue(object : EntityCallback<UserInfoBean>(UserInfoBean::class.java) {

                override fun onSuccess(userInfoBean: UserInfoBean) {
                    dismissLoading()
                    // * 存储用户信息
                    storeUserSession(userInfoBean)
                    AuthorityTool.updateUser(
                        userInfoBean.user.id,
                        userInfoBean.user.name,
                        userInfoBean.user.phone,
                        userInfoBean.user.deviceNo,
                        userInfoBean.user.portrait,
                        userInfoBean.user.preference
                    )
                    AuthorityTool.userType = 2
                    AuthorityTool.userToken = userInfoBean.token
                    AuthorityTool.channelCode = userInfoBean.user.spreadChannel
                    AuthorityTool.hasBindTel = userInfoBean.user.phoned
                    AuthorityTool.hasBindWeixin = userInfoBean.user.wechated
                    if (userInfoBean.wechat != null) {
                        AuthorityTool.weixinHeadUrl = userInfoBean.wechat.headimgurl
                        AuthorityTool.weixinNickname = userInfoBean.wechat.nickname
                    }

                    // * 登录成功事件
                    CommonEventCenter.loginEvent().post(Unit)

                    showToast(getString(R.string.user_login_success))

                    // The phone path always finishes without opening the main page, whatever the
                    // binding flags say.
                    finish()
                }

                // Calls the base handling first, then closes the loading dialog and shows the
                // server message; the other failure handlers follow the same pattern.
                override fun onFailure(code: Int, message: String) {
                    super.onFailure(code, message)
                    dismissLoading()
                    showToast(message)
                }
            })
        }

        // * 用户服务协议
        findViewById<TextView>(R.id.tvUserDelegate).onSingleClick {
            UserRoutes.userAgreement().navigate(this)
        }

        // * 用户隐私政策
        findViewById<TextView>(R.id.tvUserPrivacyPolicy).onSingleClick {
            UserRoutes.privacyPolicy().navigate(this)
        }

        findViewById<RelativeLayout>(R.id.rlLoginByWeChat).onSingleClick {
            // Starts WeChat login with the callback built in initWeLoginCallback; the result
            // arrives in its onSuccess or onError.
            SocialUtil.getInstance().weChat().login(weLoginCallBack)
        }
    }

    override fun initWindow(savedInstanceState: Bundle?) {
        super.initWindow(savedInstanceState)
        // White status bar, with the light flag set so the status bar icons are drawn dark and
        // stay visible against it.
        StatusBarUtil.setStatusBarColor(this, ResourcesUtil.getColor(R.color.common_white))
        StatusBarUtil.setLightStatusBar(window, true)
    }

    /**
     * Checks only that the trimmed texts are non-empty, so a field holding only spaces keeps the
     * button disabled. Format checks happen on click, not here.
     */
    fun updateLoginButton() {
        val tel = findViewById<AppCompatEditText>(R.id.etTel).text.toString().trim()
        val code = findViewById<AppCompatEditText>(R.id.etCode).text.toString().trim()
        findViewById<Button>(R.id.btnLogin).isEnabled = tel.isNotEmpty() && code.isNotEmpty()
    }
}
