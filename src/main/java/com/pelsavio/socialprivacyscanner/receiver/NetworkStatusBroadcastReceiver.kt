/*
 * Listens for connectivity-change broadcasts, keeps a process-wide flag saying whether a network
 * is connected or connecting, and opens the no-network screen when the connection drops while this
 * app's activity is in front. The flag starts false and changes only when a connectivity broadcast
 * arrives, so isConnected() returns false until then.
 */
package com.pelsavio.socialprivacyscanner.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.pelsavio.socialprivacyscanner.view.NoNetworkActivity
import app.core2.TmmsLogger2

class NetworkStatusBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private var isConnected = false

        @JvmStatic
        fun isConnected(): Boolean {
            return isConnected;
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null || intent.action == null) {
            return
        }

        val action = intent.action
        TmmsLogger2.debugMessage("receive intent: $action")
        if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
            val connectMgr = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectMgr.activeNetworkInfo
            TmmsLogger2.debugMessage("network type: " + (networkInfo?.let { it.typeName + ":" + it.subtypeName } ?: "no network adapter"))
            TmmsLogger2.debugMessage("network isConnectedOrConnecting: " + (networkInfo?.isConnectedOrConnecting?.toString() ?: "no network adapter"))
            // A null active network counts as disconnected, while a network that is still
            // connecting counts as connected.
            isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting

            if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                TmmsLogger2.infoMessage("no network")
                TmmsLogger2.infoMessage("isOnTop: ${isOnTop(context)}")
                if (isOnTop(context)) {
                    // The receiver's context is not an activity, so the new-task flag is needed to
                    // launch the activity from it.
                    context.startActivity(Intent(context, NoNetworkActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
    }

    private fun isOnTop(context: Context): Boolean {
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        @Suppress("DEPRECATION")
        try {
            // Checks only the first running task; an empty list or any thrown exception leads to
            // the false return.
            val cn = mActivityManager.getRunningTasks(1)[0].topActivity
            if (cn?.packageName == "com.pelsavio.socialprivacyscanner") {
                return true
            }
        } catch (e: Exception) {}
        return false
    }
}
