package scan.ui

import android.app.Activity

/** Work a scan screen hands to a helper: the activity it acts for. */
open class ActivityDelegate(@JvmField val activity: Activity)
