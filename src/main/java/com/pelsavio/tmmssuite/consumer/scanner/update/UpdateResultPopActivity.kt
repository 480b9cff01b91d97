package com.pelsavio.tmmssuite.consumer.scanner.update

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.pelsavio.tmmssuite.oemnttw.jp.R

/**
 * Shows the result of a pattern update as a dialog ("update_result_code": 0 or 1 up to date or
 * updated; 20 and 21 no network or server; any other code a failure) and closes with it.
 */
class UpdateResultPopActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent.getIntExtra("update_result_code", -1)
        val message = when (code) {
            0, 1 -> getString(R.string.update_result_up_to_date)
            20, 21 -> getString(R.string.update_result_no_connection)
            else -> getString(R.string.update_result_failed, code)
        }
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setOnCancelListener { finish() }
            .show()
    }
}
