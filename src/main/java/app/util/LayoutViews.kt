package app.util

import android.view.View

/** The views of the privacy line of a scan test: the label that shows a package's privacy risk. */
class LayoutViews(@JvmField val privacyLabel: View)
