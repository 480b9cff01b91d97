package app.logging

import android.view.View

/** The views of a scan test's result line: the status text. */
class LayoutViews(@JvmField val statusText: View)
