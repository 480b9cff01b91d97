package app.scan

import android.view.View

/** A panel showing the privacy scan's results as text. */
class PrivacyResultPanel(@JvmField val binding: Binding) {
    /** The panel's views: the result text. */
    class Binding(@JvmField val resultText: View)
}
