package common

import android.app.Dialog
import java.lang.ref.WeakReference

/** The one progress dialog shown at a time: show() keeps it, dismiss() closes it. */
object ProgressHelper {
    private var current: WeakReference<Dialog>? = null

    @JvmStatic
    @Synchronized
    fun show(dialog: Dialog) {
        dismiss()
        current = WeakReference(dialog)
        dialog.show()
    }

    @JvmStatic
    @Synchronized
    fun dismiss() {
        val dialog = current?.get()
        current = null
        try {
            if (dialog != null && dialog.isShowing) dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // the window is already gone
        }
    }
}
