package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Converts density-independent pixels to whole pixels (rounded). */
fun dpToPx(context: Context, dp: Float): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** The width of the display area in pixels. */
fun displayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/** The height of the display area in pixels. */
fun displayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

/** Registers a receiver for the app's local broadcasts. */
fun Context.registerLocalReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
}

/** Unregisters a receiver of the app's local broadcasts. */
fun Context.unregisterLocalReceiver(receiver: BroadcastReceiver) {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
}
