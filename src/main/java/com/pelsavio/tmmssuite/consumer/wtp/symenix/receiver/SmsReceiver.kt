/*
 * Receives broadcasts for incoming SMS and for clicks on the app's fraud notifications, and hands
 * message text to SmsHandlingRunnable for checking. For an incoming SMS, onReceive passes the
 * intent to onSmsReceived, which decodes each PDU, joins consecutive parts from the same sender
 * and passes each joined text to handleSmsText. handleSmsText uses the AB test level and
 * NumberFilter to decide whether to queue a check on the shared executor. A notification click can
 * be tracked and its notification cancelled; when it carries a sender and a message body, the SMS
 * app is opened and a check is posted a second later on the main thread.
 */
package com.pelsavio.tmmssuite.consumer.wtp.symenix.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsMessage
import jalnobex.ExecutorHolder
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import app.core2.AppGlobals
import app.core2.AppLogger
import filter.NumberFilter
import sms.fraud.SmsHandlingRunnable
import app.symenix.PhoneNumberPatterns
import app.notification.NotificationManagerHub
import pdu.SmsPduParser
import prefs.PreferenceStore
import app.shield.NetworkUtils

class SmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return

        // At level 3 every broadcast is dropped, so neither SMS nor notification clicks are
        // handled.
        if (ABTest.getSymeNixLevel() == 3) return
        intent ?: return
        val action = intent.action
        // Without a network connection, or when the preference store reports the feature disabled,
        // both branches are skipped and the broadcast is ignored, not retried.
        if (!NetworkUtils.isNetworkAvailable(context) || !PreferenceStore.isEnabled()) return

        when (action) {
            Telephony.Sms.Intents.SMS_RECEIVED_ACTION -> {
                onSmsReceived(intent)
            }
            "fraud_buster_notification_clicked" -> {
                val notificationId = intent.extras?.getInt("key_notification_id", -1)
                val isClicked = intent.extras?.getBoolean("key_notification_clicked", false)
                val title = intent.extras?.getString("key_notification_title", "")
                val content = intent.extras?.getString("key_notification_content", "")
                val source = intent.extras?.getString("key_notification_click_source", "")
                // Clicks from the "source_center" source are not reported to analytics, but they
                // can still cancel the notification below.
                if (isClicked == true && "source_center" != source) {
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackNotiClick(notificationId ?: -1, title ?: "", content ?: "")
                }
                // notificationId is null when the intent has no extras; the let then skips the
                // cancel even though null passes the -1 test.
                if (isClicked == true && notificationId != -1) {
                    notificationId?.let { NotificationManagerHub.cancelNotification(it) }
                }

                val sender = intent.extras?.getString("extra_sender_id", "")
                val content1 = intent.extras?.getString("extra_message_content", "")

                if (!sender.isNullOrEmpty() && !content1.isNullOrEmpty()) {
                    PhoneNumberPatterns.launchSms(AppGlobals.appContext!!, sender)
                    // This check runs one second after the SMS app is launched, on the main
                    // looper, not on the executor that handleSmsText uses for incoming messages.
                    Handler(Looper.getMainLooper()).postDelayed(
                        SmsHandlingRunnable(content1, sender, 1),
                        1000
                    )
                }
            }
        }
    }

    private fun onSmsReceived(intent: Intent) {
        AppLogger.debug("_SymeNix", "sms received")
        val bundle = intent.extras
        val msgs: Array<SmsMessage?>
        var address: String? = ""
        val format = bundle?.getString("format")
        val pdus: Any? = bundle?.get("pdus")
        // Without a pdus array the broadcast yields nothing and handleSmsText is never called.
        if (pdus != null && pdus is Array<*>) {
            val pdusArray = pdus as Array<Any?>
            val pduNum = pdusArray.size
            msgs = arrayOfNulls(pduNum)
            val body = StringBuilder()
            AppLogger.debug("_SymeNix", "msg length = " + pduNum)
            for (i in 0 until pduNum) {
                // Android 6.0+ parses the PDU together with its format;
                // older versions use the deprecated SmsMessage.createFromPdu(byte[] pdu).
                msgs[i] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SmsPduParser.parsePdu(format, pdusArray[i] as ByteArray)
                } else {
                    SmsMessage.createFromPdu(pdusArray[i] as ByteArray)
                }
                val tmpAddress = msgs[i]?.displayOriginatingAddress
                PhoneNumberPatterns.pushPhoneNumberToList(tmpAddress)

                val bodyText = msgs[i]?.messageBody
                // Concatenate message if message is divided and received in multi pdus
                if (address != "" && tmpAddress != address) {
                    handleSmsText(body.toString(), address)
                    body.setLength(0)
                }
                address = tmpAddress
                body.append(bodyText)
            }
            // The last group is flushed here, since the loop flushes only on a sender change.
            handleSmsText(body.toString(), address)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleSmsText(content: String?, sender: String?) {
            if (content.isNullOrEmpty()) {
                return
            }
            // && binds tighter than ||, so at level 0 every non-empty text is queued, while at
            // levels 1 and 2 only texts that NumberFilter marks suspicious are queued; at any
            // other level nothing is queued.
            if (ABTest.getSymeNixLevel() == 0 || (ABTest.getSymeNixLevel() == 1 || ABTest.getSymeNixLevel() == 2) && NumberFilter.isSuspicious(
                    content
                )
            ) {
                ExecutorHolder.getInstance().executor
                    .execute(SmsHandlingRunnable(sender, content, 3))
            }
        }
    }
}
