/*
 * Shown while the device has no connection. It offers a button to the Wi-Fi settings and listens
 * for connectivity broadcasts while in the foreground. Once a connected network appears, it sends
 * a local connectivity broadcast and finishes. Pressing back starts the main entry screen before
 * the normal back handling.
 */
package com.pelsavio.socialprivacyscanner.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import android.widget.Button
import app.core2.TmmsLogger2
import app.expandlist.ClickListenerWrapper
import app.icon.AppUtils
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.BaseActivity

class NoNetworkActivity : BaseActivity() {

    private val mConnReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val cm = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo

            // Broadcasts with no active network, or a network that is not yet connected, are
            // ignored, so the screen stays open.
            if (activeNetwork != null && activeNetwork.isConnected) {
                TmmsLogger2.infoMessage( "network is back")
                val localIntent = Intent("com.pelsavio.network.action.connectivity")
                app.common.AppUtils.sendLocalBroadcast(context, localIntent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        val i = Intent(this, TmmsSuiteComMainEntry::class.java)
        startActivity(i)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_network)
        AppUtils.setupNotifications(this)
        findViewById<Button>(R.id.go_to_settings)
            .setOnClickListener(ClickListenerWrapper(View.OnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }))
    }

    override fun onPause() {
        // Unregistering here balances the registration made in onResume, so the receiver is active
        // only while the activity is in the foreground.
        unregisterReceiver(mConnReceiver)
        super.onPause()
    }

    override fun onResume() {
        registerReceiver(mConnReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        super.onResume()
    }
}
