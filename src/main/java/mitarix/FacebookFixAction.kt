/*
 * Opens the privacy scanner entry with index 0, then records a "facebook" action click; the second
 * argument is ignored.
 */
package mitarix

import android.content.Context
import app.core2.AppGlobals
import com.pelsavio.socialprivacyscanner.view.PrivacyScannerMainEntry
import com.pelsavio.tmmssuite.tracker.FireBaseTracker

object FacebookFixAction : (Context, Any?) -> Unit {
    override fun invoke(context: Context, arg: Any?) {
        PrivacyScannerMainEntry.show(context, 0)
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMitaRixActionClick("facebook")
    }
}
