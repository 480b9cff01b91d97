package mitarix

import android.content.Context
import app.core2.AppGlobals
import com.pelsavio.socialprivacyscanner.view.PrivacyScannerMainEntry
import com.pelsavio.tmmssuite.tracker.FireBaseTracker

/**
 * Opens the privacy scanner entry with index 1, then records a "twitter" action click; the second
 * argument is ignored.
 */
object TwitterFixAction : (Context, Any?) -> Unit {
    override fun invoke(context: Context, arg: Any?) {
        PrivacyScannerMainEntry.show(context, 1)
        FireBaseTracker.getInstance(AppGlobals.appContext).trackMitaRixActionClick("twitter")
    }
}
