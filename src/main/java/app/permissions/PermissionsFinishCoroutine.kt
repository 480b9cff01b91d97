package app.permissions

import android.content.Intent
import com.pelsavio.callblock.ui.CallblockDownloadPatternActivity
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.callblock2.CallBlockFeature
import callblock.CallBlockStore

/**
 * Closes the permissions screen after a short delay and opens the call block
 * intro when it is available and not yet shown.
 */
class PermissionsFinishCoroutine(private val activity: ComboPermissionsActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The 50 ms delay lets work already queued for the screen finish before finish().
        delay(50L)

        val combo = this.activity
        combo.finish()

        if (CallBlockFeature.isAvailable()) {
            // A missing preference counts as true, so the intro opens until something stores
            // false.
            if (CallBlockStore.prefs.getBoolean("should_show_callblock_intro_flow", true)) {
                // The activity is started from the finishing activity, which is still allowed as
                // finish() only schedules its removal.
                combo.startActivity(Intent(this.activity, CallblockDownloadPatternActivity::class.java))
            }
        }
    }
}
