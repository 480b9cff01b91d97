package com.pelsavio.tmmssuite.consumer.scanner.update

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import app.core2.AppUtils

/**
 * Shows the result of a pattern update as a dialog ("update_result_code", read as the update log
 * reads it: 10 updated, 20 already up to date, 21 cancelled, 30 network error, 27 not enough
 * storage, any other code a failure) and closes with it.
 */
class UpdateResultPopActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getIntExtra("update_result_code", -1)
        val message = AppUtils.getUpdateMessage(code, this)
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }
}
