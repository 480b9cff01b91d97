/*
 * Finds the privacy entry whose package matches target's value, stores its package and a risk
 * label in the shared refs, and shows them in the privacy label.
 */
package scan.ui

import android.widget.TextView
import app.registration.DeviceToken
import app.scan.entry.PrivacyEntry
import app.util.LayoutViews
import kotlin.jvm.internal.Ref

class PrivacyLabelUpdater(
    private val target: DeviceToken,
    private val matchedPkg: Ref.ObjectRef<String?>,
    private val riskLabel: Ref.ObjectRef<String?>,
    private val binding: LayoutViews,
) : (List<PrivacyEntry>) -> Unit {
    override fun invoke(privacyList: List<PrivacyEntry>) {
        for (entry in privacyList) {
            if (entry.pkgName != target.value) continue
            matchedPkg.element = entry.pkgName
            // Levels 1, 2 and 3 map to LOW, MEDIUM and HIGH; any other value, such as 0 or 4,
            // gives UNKNOWN.
            riskLabel.element = when (entry.privacyRiskLevel) {
                1 -> "Privacy Risk LOW"
                2 -> "Privacy Risk MEDIUM"
                3 -> "Privacy Risk HIGH"
                else -> "Privacy Risk UNKNOWN"
            }
            // Only the first matching entry is used.
            break
        }
        // The refs keep values from earlier calls, so when this list has no match, the label is
        // rewritten from a previous match; an empty or null package leaves the label unchanged.
        if (!matchedPkg.element.isNullOrEmpty()) {
            (binding.privacyLabel as TextView).text = "${matchedPkg.element}: ${riskLabel.element}"
        }
    }
}
