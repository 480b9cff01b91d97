/*
 * Builds a tip popup from the tip_popup layout and wraps it in an AnchoredPopupWindow tied to the
 * anchor view. The init block inflates the layout and measures it with no size limit. It then uses
 * that width unless it is wider than the screen or the message flag is set, in which case the full
 * screen width is used. With the message flag, the spacing, text size and close-button size are
 * changed after the window is created. The close button's click goes through a ClickHandler that
 * holds this popup.
 */
package app.scan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.clicks.ClickHandler
import app.core2.AppGlobals
import app.icon.AppUtils
import app.expandlist.ClickListenerWrapper
import com.pelsavio.tmmssuite.oemnttw.jp.R

class TipPopup(
    val anchor: View,
    val tip: String,
    direction: Int,
    val handler: Handler,
    val listener: TipManager?,
    val callback: DismissListener?,
    message: Boolean
) {
    val popupWindow: AnchoredPopupWindow
    val arrowDown: ImageView
    val arrowUp: ImageView
    val tipText: TextView

    init {
        // Needs the application context to be set before construction; the !! throws
        // NullPointerException otherwise.
        val messageContent = AppGlobals.context!!
        val inflater = LayoutInflater.from(messageContent)
        // The layout is inflated with a null parent, so the root's layout_ attributes are not
        // applied; it is measured by hand below instead.
        val dialogView = inflater.inflate(R.layout.tip_popup, null)
        arrowDown = dialogView.findViewById<View>(R.id.img_arrow_down) as ImageView
        arrowUp = dialogView.findViewById<View>(R.id.img_arrow_up) as ImageView
        tipText = dialogView.findViewById<View>(R.id.tv_tip) as TextView
        val closeButton = dialogView.findViewById<View>(R.id.tip_close)
        // Starts with the down arrow shown and the up arrow hidden.
        arrowUp.visibility = View.GONE
        arrowDown.visibility = View.VISIBLE
        // UNSPECIFIED lets the content report its natural size. For example, a layout that wants
        // 900 px on a 720 px wide screen falls into the full-width branch and gets 720.
        dialogView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        var measuredWidth: Int
        // Message tips always take the full screen width; other tips keep their measured width
        // unless it overflows the screen.
        if (dialogView.measuredWidth > AppUtils.screenWidth(messageContent) || message) {
            measuredWidth = AppUtils.screenWidth(messageContent)
            popupWindow = AnchoredPopupWindow(anchor, direction, dialogView, measuredWidth)
        } else {
            measuredWidth = dialogView.measuredWidth
            popupWindow = AnchoredPopupWindow(anchor, direction, dialogView, measuredWidth)
        }
        // The width was already passed to the window above, so these padding, margin and size
        // changes do not change the popup width.
        if (message) {
            val container = dialogView.findViewById<View>(R.id.tip_container) as ViewGroup
            container.setPadding(0, 0, AppUtils.dp(18.toFloat()), 0)
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.toFloat())
            val msgLayoutParams =
                tipText.layoutParams as MarginLayoutParams
            // Left and start margins get the same 14 dp, so the indent is the same however the
            // margin is resolved.
            msgLayoutParams.leftMargin = AppUtils.dp(14.toFloat())
            msgLayoutParams.marginStart = AppUtils.dp(14.toFloat())
            msgLayoutParams.topMargin = AppUtils.dp(5.toFloat())
            tipText.setLayoutParams(msgLayoutParams)
            tipText.setPadding(0, 0, 0, AppUtils.dp(15.toFloat()))
            // The cast requires the close button's parent to be a RelativeLayout, where
            // CENTER_VERTICAL centres it.
            val buttonLayoutParams =
                closeButton.layoutParams as RelativeLayout.LayoutParams
            buttonLayoutParams.width = AppUtils.dp(36.toFloat())
            buttonLayoutParams.height = AppUtils.dp(44.toFloat())
            closeButton.setPadding(0, 0, 0, AppUtils.dp(8.toFloat()))
            buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            closeButton.setLayoutParams(buttonLayoutParams)
        }
        // A transparent window background leaves only the layout's own drawables visible.
        this.popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeButtonView = dialogView.findViewById<View>(R.id.tip_close) as ImageView
        // The listener holds this popup, so the tap handler can act on the popup it belongs to.
        closeButtonView.setOnClickListener(ClickListenerWrapper(ClickHandler(this, 4)))
    }
}
