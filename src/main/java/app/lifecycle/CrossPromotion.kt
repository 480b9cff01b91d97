package app.lifecycle

import android.app.Activity
import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.core2.AppGlobals
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper
import com.pelsavio.tmmssuite.consumer.trymoreapps.CrossPromotionActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import functions.Callback
import kotlinx.coroutines.CoroutineScope

/**
 * Small app-wide helpers around the promotion of the maker's other apps and the device
 * administration that lost-device protection needs: the "try more apps" page, the device admin
 * manager and its request, a confirmation before a destructive action, and collecting while a
 * screen is started.
 */
object CrossPromotion {

    /** The parser of the receivers declared in the manifest, made once under this object's lock. */
    @JvmField
    var receiverParser: Any? = null

    /** The device policy manager, set up when lost-device protection is on (AdminSetup). */
    @JvmField
    var policyManager: DevicePolicyManager? = null

    /** The app's device admin receiver, set up with [policyManager]. */
    @JvmField
    var adminComponent: ComponentName? = null

    /** The set-up manager, or the system's when none is set up. */
    @JvmStatic
    val devicePolicyManager: DevicePolicyManager?
        get() = policyManager
            ?: AppGlobals.appContext?.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?

    /** Opens the system screen that makes the app a device administrator. */
    @JvmStatic
    fun requestDeviceAdmin(activity: Activity) {
        DeviceAdminHelper.activateAdmin(activity)
    }

    /** The device admin setup of lost-device protection: asks for device administration. */
    @JvmStatic
    fun show(context: Context) {
        if (context is Activity) {
            DeviceAdminHelper.activateAdmin(context)
        } else {
            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DeviceAdminHelper.getAdminComponent(context))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Asks before deleting; the callback gets true when the user confirms. */
    @JvmStatic
    fun show(activity: Activity, callback: Callback<Any?, Any?>) {
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.scam_edit_delete_confirm)
            .setPositiveButton(R.string.delete) { dialog, _ ->
                dialog.dismiss()
                callback.invoke(true)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** The "try more apps" page, with where it was opened from. */
    @JvmStatic
    fun openTryMoreApps(context: Context, source: String) {
        val intent = Intent(context, CrossPromotionActivity::class.java)
        intent.putExtra("cross_promotion_source", source)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun showPromotion(context: Context, source: String) {
        openTryMoreApps(context, source)
    }

    /** Notifications about the app may be shown: the user has not turned them off. */
    @JvmStatic
    fun shouldShow(context: Context): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager?
        return nm != null && (android.os.Build.VERSION.SDK_INT < 24 || nm.areNotificationsEnabled())
    }

    /** Runs the block each time the owner is started, and cancels it when the owner stops. */
    @JvmStatic
    suspend fun runOnLifecycle(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}
