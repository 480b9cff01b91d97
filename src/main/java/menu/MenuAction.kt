package menu

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity

/**
 * An item of a small popup menu: closes the popup, then runs the item's action. Kind 12 is
 * "enter key": it opens the activation key screen.
 */
class MenuAction(
    private val kind: Int,
    private val context: Context,
    private val popupWindow: PopupWindow?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow?.dismiss()
        when (kind) {
            12 -> {
                val intent = Intent(context, InputAKActivity::class.java)
                if (context !is android.app.Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            else -> {}
        }
    }
}
