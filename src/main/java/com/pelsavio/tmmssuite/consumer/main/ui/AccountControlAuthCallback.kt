/*
 * Handles the result of an account check on the account control page. A passed check with an app
 * context starts the sign-out device job and keeps its id on the page. Otherwise the code picks a
 * dialog: 51001 shows nothing, 51003 gives an account-mismatch message, and other codes give a
 * general or network message with the code appended.
 */
package com.pelsavio.tmmssuite.consumer.main.ui

import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity
import dialog.AlertDialogBuilder
import app.core2.AppGlobals

/**
 * 账号管理认证回调处理
 */
class AccountControlAuthCallback(
    private val accountControlPage: AccountControlPage
): (AppAuthHandleActivity, Boolean, String?, String?, String, Int) -> Unit {

    override fun invoke(activity: AppAuthHandleActivity, result: Boolean, userId: String?, email: String?, accessToken: String, code: Int) {
        val context = AppGlobals.appContext
        // 验证成功后解绑
        if(result && context != null) {
            // Keeps the registered job id on the page and returns at once, so no dialog follows a
            // passed check.
            accountControlPage.pendingJobId = NetworkJobManager.getInstance(context).registerWithExistDevice4SignOut()
            return
        }

        // A passed check with a null app context also reaches this point and is handled like a
        // failure, by its code.
        val alertDialog = when (code) {
            // 验证失败，账号不一致
            51003 -> {
                val builder = AlertDialogBuilder(accountControlPage)
                builder.setTitle(R.string.went_wrong)
                builder.setMessage(R.string.auth_verify_fail_not_same_account)
                builder.setPositiveButton(R.string.ok, DismissDialogClickListener(8))
                builder.create()
            }
            // 不弹出提示
            51001 -> {
                return
            }
            // 其他错误
            else -> {
                var info = accountControlPage.applicationContext.getString(R.string.normal_error)
                if(code == 51004) {
                    info = accountControlPage.applicationContext.getString(R.string.network_error_send_super_key)
                }
                val builder = AlertDialogBuilder(accountControlPage)
                builder.setTitle(R.string.went_wrong)
                // For example, code 51004 gives the network message, a blank line, then
                // "ERROR_CODE: 51004".
                builder.message = "${info}\n\nERROR_CODE: $code"
                builder.setPositiveButton(R.string.ok, DismissDialogClickListener(9))
                builder.create()
            }
        }
        alertDialog.show()
    }

}
