package landedor

import android.animation.ValueAnimator
import android.content.Intent
import app.evrivo.AnimationCallback
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import com.pelsavio.tmmssuite.consumer.scanner.ui.CirclePermission
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes a screen's view-model events; [mode] 1 is the permission wizard's (PermissionsFlowCollector).
 */
class ActivityEventCollector(private val activity: ComboPermissionsActivity, private val mode: Int) : FlowCollector<Any?> {

    /**
     * "finish" (every group granted) sets RESULT_DONE with the same extras that skip() sends with
     * its RESULT_SKIPPED and fills the ring; the animation's end (AnimationCallback 4) closes the
     * wizard and opens the call-block setup where the licence includes it. Other events are ignored.
     */
    override suspend fun emit(value: Any?) {
        if (mode != 1 || value != "finish" || activity.isFinishing) {
            return
        }
        val data = Intent()
        data.putExtra("key_from_onboard_permission", "f_store_mob" == activity.from)
        data.putExtra("r_from", activity.from)
        data.putExtra("granted_permissions", activity.viewModel.getGrantedPermissions())
        activity.setResult(ComboPermissionsActivity.RESULT_DONE, data)
        val ring = activity.binding.permissionCircle as CirclePermission
        val fill = ValueAnimator.ofInt(ring.progress, 360).setDuration(300L)
        fill.addUpdateListener { ring.setProgress(it.animatedValue as Int) }
        fill.addListener(AnimationCallback(activity, 4))
        fill.start()
    }
}
