/*
 * Runs a dial pad screen that builds a phone number one key at a time, checks the number through
 * CallBlockUtils once it has ten or more characters, and then either dials it or asks for
 * confirmation first. onCreate inflates the layout, makes sure every required view exists and
 * packs the views into a CallDialerBinding; onClick then drives appendToNumber, deletion and
 * dialing. Checks run on AsyncTask, and their results come back either through runOnUiThread or
 * through the EventBus handler onMessageEvent. Both paths end in showStatus, which stores the code
 * in statusCode. dialedNumber and statusCode live in the companion object, so all instances share
 * them, and onCreate and clearNumber reset them.
 */
package com.pelsavio.callblock.ui

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.EventRelayHandlers
import androidx.work.UnitCallbackDispatch

import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.BaseActivity
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.ViewFinder

import org.greenrobot.eventbus.ThreadMode

import app.icon.AppUtils


import org.greenrobot.eventbus.Subscribe

import app.phone.PhoneCheckResult

import app.core2.TmmsLogger2

import app.callblock.listeners.DialogButtonClickListener
import app.callblock.listeners.DialogTrackingClickListener
import app.callblock2.CallBlockUtils
import eventbus.EventBus

class CallDialerActivity : BaseActivity() {
    // 数字
    companion object {
        @JvmField
        var dialedNumber: String = ""
        /**
         * Holds the last code passed to showStatus and is read by the make-call branch of onClick.
         * The value 5 is the reset value set in onCreate and clearNumber.
         */
        @JvmField
        var statusCode = 5

    }

    /**
     * Set in onCreate. Any method that touches binding before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CallDialerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before setContentView, so it comes ahead of the layout
        // setup below.
        requestWindowFeature(1)
        super.onCreate(savedInstanceState)
        // Inflated with no parent. The resulting view becomes the content view at setContentView.
        val view = layoutInflater.inflate(R.layout.activity_callblock_dialer, null, false)

        // 布局里每个 view 都必须存在，否则抛出异常
        fun requireView(id: Int): View = ViewFinder.findViewInChildren(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // btn_0, btn_1, btn_2, btn_close and btn_sharp are looked up only so that a missing view
        // fails fast. They are not passed into the binding.
        requireView(R.id.btn_0) as RelativeLayout
        requireView(R.id.btn_1) as RelativeLayout
        requireView(R.id.btn_2) as RelativeLayout
        val btn3 = requireView(R.id.btn_3) as RelativeLayout
        val btn4 = requireView(R.id.btn_4) as RelativeLayout
        val btn5 = requireView(R.id.btn_5) as RelativeLayout
        val btn6 = requireView(R.id.btn_6) as RelativeLayout
        val btn7 = requireView(R.id.btn_7) as RelativeLayout
        val btn8 = requireView(R.id.btn_8) as RelativeLayout
        val btn9 = requireView(R.id.btn_9) as RelativeLayout
        requireView(R.id.btn_close) as ImageView
        val btnDelete = requireView(R.id.btn_delete) as RelativeLayout
        val btnMakeCall = requireView(R.id.btn_make_call) as RelativeLayout
        val btnPlus = requireView(R.id.btn_plus) as RelativeLayout
        requireView(R.id.btn_sharp) as RelativeLayout
        val makeCallDefault = requireView(R.id.iv_make_call_default) as ImageView
        val makeCallDisabled = requireView(R.id.iv_make_call_disabled) as ImageView
        val statusIcon = requireView(R.id.iv_status_icon) as ImageView
        val row1 = requireView(R.id.ll_row1) as LinearLayout
        val row2 = requireView(R.id.ll_row2) as LinearLayout
        val row3 = requireView(R.id.ll_row3) as LinearLayout
        val row4 = requireView(R.id.ll_row4) as LinearLayout
        val row5 = requireView(R.id.ll_row5) as LinearLayout
        val statusLayout = requireView(R.id.rl_status) as RelativeLayout
        val numberText = requireView(R.id.tv_number) as TextView
        val statusText = requireView(R.id.tv_status) as TextView
        // The root of activity_callblock_dialer must be a RelativeLayout, or this cast throws
        // ClassCastException.
        val root = view as RelativeLayout
        binding = CallDialerBinding(root, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
                btnDelete, btnMakeCall, btnPlus, makeCallDefault, makeCallDisabled, statusIcon,
                row1, row2, row3, row4, row5, statusLayout, numberText, statusText)
        setContentView(root)

        AppUtils.applyWindowStyle(this)

        // Pairs with unregister in onDestroy. Without it, onMessageEvent would never receive
        // PhoneCheckResult events.
        EventBus.getDefault().register(this)

        (binding.statusLayout as RelativeLayout).visibility = RelativeLayout.INVISIBLE

        // 如果屏幕比较小，需要把一些margin和字体调小
        if (AppUtils.getScreenHeight(this) <= 1280) {
            // On short screens the top margin of the number text and the top and bottom margins of
            // all five keypad rows are set to zero. The two text sizes are also shrunk. Each
            // LayoutParams is written back so the change takes effect.
            var params = binding.numberText.getLayoutParams() as RelativeLayout.LayoutParams
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin)
            binding.numberText.setLayoutParams(params)
            binding.numberText.setTextSize(18f)
            binding.statusText.setTextSize(12f)
            var params1 = binding.row1.getLayoutParams() as LinearLayout.LayoutParams
            params1.setMargins(params1.leftMargin, 0, params1.rightMargin, 0)
            binding.row1.setLayoutParams(params1)
            var params2 = binding.row2.getLayoutParams() as LinearLayout.LayoutParams
            params2.setMargins(params2.leftMargin, 0, params2.rightMargin, 0)
            binding.row2.setLayoutParams(params2)
            var params3 = binding.row3.getLayoutParams() as LinearLayout.LayoutParams
            params3.setMargins(params3.leftMargin, 0, params3.rightMargin, 0)
            binding.row3.setLayoutParams(params3)
            var params4 = binding.row4.getLayoutParams() as LinearLayout.LayoutParams
            params4.setMargins(params4.leftMargin, 0, params4.rightMargin, 0)
            binding.row4.setLayoutParams(params4)
            var params5 = (binding.row5 as LinearLayout).getLayoutParams() as LinearLayout.LayoutParams
            params5.setMargins(params5.leftMargin, 0, params5.rightMargin, 0)
            (binding.row5 as LinearLayout).setLayoutParams(params5)
        }

        // Clears any number and status left in the shared companion fields by an earlier instance.
        dialedNumber = ""
        statusCode = 5
    }

    public override fun onDestroy() {
        super.onDestroy()
        TmmsLogger2.debugTagged("CallDialerActivity", "onDestroy")
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called after a normal dial. It empties the text, hides the status row and restores
     * statusCode to 5 so the next number starts fresh.
     */
    fun clearNumber() {
        dialedNumber = ""
        binding.numberText.setText(dialedNumber)
        (binding.statusLayout as RelativeLayout).visibility = RelativeLayout.INVISIBLE
        statusCode = 5
    }

    /**
     * true makes makeCallButton clickable, shows staticIcon, and hides spinnerIcon and stops its
     * animation. false makes makeCallButton unclickable, hides staticIcon, and spins spinnerIcon.
     */
    fun setLoading(isLoading: Boolean) {
        (binding.makeCallButton as RelativeLayout).setClickable(isLoading)
        if (isLoading) {
            binding.staticIcon.setVisibility(ImageView.VISIBLE)
            binding.spinnerIcon.setVisibility(ImageView.GONE)
            binding.spinnerIcon.clearAnimation()
        } else {
            binding.staticIcon.setVisibility(ImageView.GONE)
            binding.spinnerIcon.setVisibility(ImageView.VISIBLE)
            // The pivot is the center of the icon (0.5, 0.5 relative to itself). The icon turns
            // once every 2000 ms at constant speed and repeats until clearAnimation is called in
            // setLoading(true).
            val animation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.duration = 2000
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            binding.spinnerIcon.startAnimation(animation)
        }
    }

    /**
     * Stops the spinner, shows the status row and records status in statusCode before picking an
     * icon and text.
     */
    fun showStatus(status: Int, name: String) {

        setLoading(true)
        (binding.statusLayout as RelativeLayout).visibility = RelativeLayout.VISIBLE
        statusCode = status
        when {
            // For example, status 1003 falls in 1001..1005, gets the highlighted scam circle, and
            // shows the name from the check result rather than a fixed string. Any code not
            // listed, including 5, goes to the no-info branch.
            status == 1 || status == 101 || status in 1001..1005 -> {
                val drawable = getDrawable(R.drawable.bg_scam_circle_highlight)
                binding.statusIcon.setImageDrawable(drawable)
                binding.statusText.setText(name)
            }
            status == 2 || status == 2002
                    || status == 2003 -> {
                binding.statusIcon.setImageDrawable(getDrawable(R.drawable.bg_suspicious_circle_highlight))
                binding.statusText.setText(R.string.callblock_popup_status_sus)
            }
            status == 10 -> {
                binding.statusIcon.setImageDrawable(getDrawable(R.drawable.bg_suspicious_circle_highlight))
                binding.statusText.setText(R.string.callblock_popup_status_international)
            }
            // 2001 is the only code that makes onClick show the confirmation dialog before
            // dialing.
            status == 2001 -> {
                val drawable = getDrawable(R.drawable.bg_scam_circle)
                binding.statusIcon.setImageDrawable(drawable)
                binding.statusText.setText(R.string.callblock_popup_status_scam)
            }
            else -> {
                binding.statusIcon.setImageDrawable(getDrawable(R.drawable.bg_noinfo_circle))
                binding.statusText.setText(R.string.callblock_popup_status_no_info)
            }
        }
    }

    /**
     * Kotlin string concatenation appends a null n as the text "null". The callers in onClick
     * always pass a non-null key.
     */
    fun appendToNumber(n: String?) {
        dialedNumber += n
        binding.numberText.setText(dialedNumber)
        // > 9 时开始检测
        if (dialedNumber.length > 9) {
            setLoading(false)
            val number = dialedNumber
            AsyncTask.execute(Runnable {
                // The number is captured when the key is pressed, and a result is applied only
                // while that number is still the one on screen.
                val result = CallBlockUtils.checkNumber(this@CallDialerActivity, number)
                // A null result posts nothing here; the spinner keeps running until the result
                // arrives in onMessageEvent or the number drops below ten digits.
                result?.let {
                    // This local statusCode shadows the companion field. Only showStatus writes
                    // the shared value.
                    val statusCode = CallBlockUtils.getCallResultCode(result)
                    val name = result.displayName
                    // Views may only be touched on the main thread. That is why the result is
                    // handed to runOnUiThread here instead of calling showStatus on the AsyncTask
                    // thread.
                    runOnUiThread { if (number == dialedNumber) showStatus(statusCode, name) }
                }
            })
        }
    }

    /**
     * Dispatches on the id of the tapped view. Ids not listed here are ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.btn_1 -> appendToNumber("1")
            R.id.btn_2 -> appendToNumber("2")
            R.id.btn_3 -> appendToNumber("3")
            R.id.btn_4 -> appendToNumber("4")
            R.id.btn_5 -> appendToNumber("5")
            R.id.btn_6 -> appendToNumber("6")
            R.id.btn_7 -> appendToNumber("7")
            R.id.btn_8 -> appendToNumber("8")
            R.id.btn_9 -> appendToNumber("9")
            R.id.btn_0 -> appendToNumber("0")
            R.id.btn_plus -> appendToNumber("+")
            R.id.btn_sharp -> appendToNumber("#")
            R.id.btn_delete -> {
                // Deleting from an empty number removes nothing, but the status row is still
                // hidden by the next check.
                if (dialedNumber.length > 0) {
                    dialedNumber = dialedNumber.substring(0, dialedNumber.length - 1)
                    binding.numberText.setText(dialedNumber)
                }
                // remove status
                if (dialedNumber.length < 10) {
                    setLoading(true)
                    (binding.statusLayout as RelativeLayout).visibility = RelativeLayout.INVISIBLE
                }
                // Deleting a character while still at ten or more starts a new check for the
                // shorter number. Below ten, the status row is hidden and loading ends, and
                // statusCode keeps its last value.
                if (dialedNumber.length > 9) {
                    setLoading(false)
                    val number = dialedNumber
                    AsyncTask.execute(Runnable {
                        val result = CallBlockUtils.checkNumber(this@CallDialerActivity, number)
                        result?.let {
                            val statusCode = CallBlockUtils.getCallResultCode(result)
                            val name = result.displayName
                            runOnUiThread { if (number == dialedNumber) showStatus(statusCode, name) }
                        }
                    })
                }
            }
            R.id.btn_make_call -> {
                // For example, after showStatus(2001, ...) the call button opens a confirmation
                // dialog instead of dialing. Every other code dials straight away and clears the
                // number.
                if (statusCode == 2001) {
                    // 主动拨打给我们 分析过的诈骗电话时
                    // popup确认拨打可疑电话窗口
                    val callback = UnitCallbackDispatch(this, 1)
                    val dismissAction = EventRelayHandlers.cancelAction
                    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
                    val view = (getSystemService("layout_inflater") as LayoutInflater)
                            .inflate(R.layout.callblock_confirm_dialog, null)
                    val dialog = AlertDialog.Builder(this, R.style.SssContentDialog).setView(view).create()
                    val window = dialog.window
                    // dialog.window can be null, so the background is set only when a window
                    // exists.
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.new_style_alert_dialog_bg)
                    }
                    view.findViewById<TextView>(R.id.tv_title).setText(R.string.callblock_popup_call_scam_title)
                    view.findViewById<TextView>(R.id.tv_desc).setText(R.string.callblock_popup_call_scam_desc)
                    val cancelButton = view.findViewById<Button>(R.id.cancel_btn)
                    val okButton = view.findViewById<Button>(R.id.ok_btn)
                    cancelButton.setOnClickListener(DialogButtonClickListener(dismissAction, dialog, 0))
                    okButton.setText(R.string.callblock_popup_call_scam_call)
                    okButton.setOnClickListener(DialogTrackingClickListener(callback, dialog, this, 0))
                    dialog.show()
                    // The tracking event fires when the dialog is shown, whichever button is
                    // pressed afterwards.
                    FireBaseTracker.getInstance(this).trackCallblockViewCallScam()
                } else {
                    // The number is passed as typed, including any "+" or "#".
                    CallBlockUtils.dialNumber(this, dialedNumber)
                    clearNumber()
                }
            }
            // Closing goes through finish, so onDestroy later unregisters from EventBus.
            R.id.btn_close -> finish()
        }
    }

    // 只处理当前输入号码的检测结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PhoneCheckResult) {
        // Results may arrive for numbers other than the current one. Only a result whose rawNumber
        // equals dialedNumber is shown. TextUtils.equals also treats two nulls as equal.
        val result = event.result
        if (TextUtils.equals(result.rawNumber, dialedNumber)) {
            val status = CallBlockUtils.getCallResultCode(result)
            val name = result.displayName
            showStatus(status, name)
        }
    }

}
