package tasks

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelsavio.tmmssuite.oemnttw.jp.R

/**
 * Work for the UI thread chosen by kind. Kind 3: the dialer found the dialed number among the
 * contacts, so the contact's name is shown in the status line instead of a lookup result.
 */
class UiRunnable(private val kind: Int, private val activity: Activity, private val text: String?) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                if (activity.isFinishing) return
                val status = activity.findViewById<TextView>(R.id.tv_status) ?: return
                (status.parent as? View)?.visibility = View.VISIBLE
                status.text = text
            }
        }
    }
}
