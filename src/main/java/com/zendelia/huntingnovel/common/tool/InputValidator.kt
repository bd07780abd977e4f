/*
 * Checks phone numbers and SMS codes against whole-string patterns, and toasts the first reason an
 * input is refused.
 */
package com.zendelia.huntingnovel.common.tool

import com.zendelia.lib.core.common.util.ToastUtil

/**
 * Each check toasts why the input is refused.
 */
object InputValidator {
    /**
     * matches needs the whole input to fit: 11 digits starting with 1, or a code of 4 to 6 digits.
     */
    private val PHONE = Regex("1\\d{10}")
    private val CODE = Regex("\\d{4,6}")

    fun checkPhone(phone: String): Boolean = check(phone, PHONE, "请输入手机号", "手机号格式不正确")

    fun checkCode(code: String): Boolean = check(code, CODE, "请输入验证码", "验证码格式不正确")

    private fun check(input: String, format: Regex, emptyMessage: String, badMessage: String): Boolean {
        val reason = when {
            input.isEmpty() -> emptyMessage
            !format.matches(input) -> badMessage
            else -> return true
        }
        ToastUtil.show(reason)
        return false
    }
}
