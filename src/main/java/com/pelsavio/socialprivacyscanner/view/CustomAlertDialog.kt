/*
 * Builds a privacy dialog whose numeric type decides between a list of privacy items and a
 * password entry field. The constructor hands the type and item list to the presenter, inflates
 * and configures the views for that type, then attaches the list adapter and button listeners. The
 * dialog appears only through showCustom, which calls show() and then installs the inflated view
 * as the window content. For type 4, a text watcher copies each edit into the presenter, where
 * editTextContent reads it back, and dismiss detaches the watcher and hides the keyboard.
 */
package com.pelsavio.socialprivacyscanner.view

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelsavio.socialprivacyscanner.adapter.PrivacyDialogAdapter
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData
import com.pelsavio.socialprivacyscanner.presenter.CustomAlertDialogPresenter
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.expandlist.ClickListenerWrapper
import app.icon.AppUtils

/**
 * Type values 0 to 4 each pick a branch in setupView, and any other value leaves the inflated
 * layout as it is.
 */
class CustomAlertDialog(
    private val mActivity: FragmentActivity,
    type: Int,
    privacyItemData: List<PrivacyItemData>
) : AlertDialog(mActivity) {
    private lateinit var mImgLight: ImageView
    private lateinit var mTwitterHint: TextView
    private lateinit var mInputMethodManager: InputMethodManager
    /**
     * Holds the dialog type, the item data and the typed text, and the adapter gets this same
     * instance, so the list and the dialog share one state.
     */
    private val presenter = CustomAlertDialogPresenter()
    private lateinit var mDividerView: View
    /**
     * Stays null until setOnDialogClickListener is called, and the safe calls mean the buttons
     * still dismiss the dialog without a listener.
     */
    private var mOnDialogClickListener: OnDialogClickListener? = null
    private lateinit var mBtnCancel: Button
    private lateinit var mBtnOk: Button
    private lateinit var mEtPassword: EditText
    private lateinit var mTvDesc: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvHeader: TextView
    private lateinit var mAdapter: PrivacyDialogAdapter
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mRecycler: RecyclerView
    private lateinit var mContentView: View

    /**
     * Each edit replaces the presenter's text with the whole field content, so editTextContent
     * always shows the latest input, not just the last change.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            presenter.setEditTextContent(s.toString())
        }
    }

    /**
     * The presenter must hold the type and data first, because initView reads getDialogType and
     * getImproveOneTitle. initView must also run before initData and initListener, which use its
     * lateinit views and would otherwise throw UninitializedPropertyAccessException.
     */
    init {
        presenter.apply {
            setDialogType(type)
            setPrivacyItemData(privacyItemData)
            // Inside apply the presenter is the receiver, so this calls the presenter's initData,
            // while the call below it runs the dialog's own private initData.
            initData()
        }
        initView()
        initData()
        initListener()
    }

    /**
     * Any exception from the input method manager is swallowed, so a failed hide never stops
     * dismiss.
     */
    private fun hideSoftInputFromWindow() {
        try {
            if (null != window) {
                mInputMethodManager.hideSoftInputFromWindow(
                    window?.decorView?.windowToken,
                    0
                )
            }
        } catch (ignore: Exception) {
        }
    }

    private fun showSoftInputFromWindow() {
        // The field is made focusable in both modes before the request, because the keyboard only
        // attaches to a view that can take focus.
        mEtPassword.isFocusable = true
        mEtPassword.isFocusableInTouchMode = true
        try {
            mInputMethodManager.showSoftInput(mEtPassword, 0)
        } catch (ignore: Exception) {
        }
    }

    override fun dismiss() {
        // type 4 is the password confirmation dialog
        if (presenter.getDialogType() == 4) {
            mEtPassword.removeTextChangedListener(textWatcher)
            hideSoftInputFromWindow()
        }
        super.dismiss()
    }

    private fun initData() {
        // The adapter gets the presenter that already holds the item data from init, and draws the
        // rows in a vertical linear list.
        mAdapter = PrivacyDialogAdapter(mActivity, presenter)
        mLayoutManager = LinearLayoutManager(mActivity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        mRecycler.layoutManager = mLayoutManager
        mRecycler.adapter = mAdapter
    }

    private fun initListener() {
        mBtnOk.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            // The listener callback runs before dismiss(), so it can still read editTextContent
            // while the dialog is open.
            mOnDialogClickListener?.onConfirm()
            dismiss()
        }))
        mBtnCancel.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            mOnDialogClickListener?.onCancel()
            dismiss()
        }))
        // Attached under the same type check that dismiss uses to remove it, which keeps adding
        // and removing paired.
        if (presenter.getDialogType() == 4) {
            mEtPassword.addTextChangedListener(textWatcher)
        }
    }

    private fun initView() {
        // Inflated with no parent; the view becomes the window content only in showCustom, after
        // show().
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_privacy_improve_all, null, false)
        mRecycler = mContentView.findViewById(R.id.recycler_privacy)
        mTvHeader = mContentView.findViewById(R.id.tv_head_title)
        mTvTitle = mContentView.findViewById(R.id.tv_title)
        mTvDesc = mContentView.findViewById(R.id.tv_desc)
        mEtPassword = mContentView.findViewById(R.id.edit_twitter_password)
        mImgLight = mContentView.findViewById(R.id.img_light)
        mTwitterHint = mContentView.findViewById(R.id.tv_twitter_password_hint)
        mBtnCancel = mContentView.findViewById(R.id.btn_cancel)
        mBtnOk = mContentView.findViewById(R.id.btn_ok)
        mDividerView = mContentView.findViewById(R.id.view_divider)
        // Called after every findViewById above, because each branch changes several of these
        // views.
        setupView(presenter.getDialogType())

        // Used only by the two soft input helpers.
        mInputMethodManager =
            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private fun setupView(type: Int) {
        when (type) {
            // Facebook: improve all concerns
            0 -> {
                mTvHeader.setText(R.string.facebook_scan_title)
                mTvHeader.setTextColor(mActivity.resources.getColor(R.color.color_facebook_title))
                mTvTitle.setText(R.string.improve_all_concerns)
                mTvDesc.setText(R.string.improve_all_concerns_desc)
                mEtPassword.visibility = View.GONE
                mImgLight.visibility = View.GONE
                mTwitterHint.visibility = View.GONE
            }
            // Facebook: single privacy setting
            1 -> {
                mTvHeader.setText(R.string.facebook_scan_title)
                mTvHeader.setTextColor(mActivity.resources.getColor(R.color.color_facebook_title))
                mTvDesc.setText(presenter.getImproveOneTitle())
                mTvTitle.setText(R.string.privacy_setting_title)
                // A single-setting dialog shows only the OK button, so only onConfirm can come
                // from its buttons.
                mBtnCancel.visibility = View.GONE
                mEtPassword.visibility = View.GONE
                mImgLight.visibility = View.GONE
                mTwitterHint.visibility = View.GONE
                mBtnOk.setText(R.string.ok)
            }
            // Twitter: single privacy setting
            3 -> {
                mTvHeader.setText(R.string.twitter_scan_title)
                mTvHeader.setTextColor(mActivity.resources.getColor(R.color.color_twitter_title))
                mTvTitle.setText(R.string.privacy_setting_title)
                mTvDesc.setText(presenter.getImproveOneTitle())
                mBtnCancel.visibility = View.GONE
                mEtPassword.visibility = View.GONE
                mImgLight.visibility = View.GONE
                mTwitterHint.visibility = View.GONE
                mBtnOk.setText(R.string.ok)
            }
            // Twitter: improve all concerns
            2 -> {
                mTvHeader.setText(R.string.twitter_scan_title)
                mTvHeader.setTextColor(mActivity.resources.getColor(R.color.color_twitter_title))
                mTvTitle.setText(R.string.improve_all_concerns)
                mEtPassword.visibility = View.GONE
                mImgLight.visibility = View.GONE
                mTwitterHint.visibility = View.GONE
            }
            // Twitter: password confirmation
            4 -> {
                mDividerView.visibility = View.GONE
                mTvHeader.setText(R.string.twitter_scan_title)
                mTvHeader.setTextColor(mActivity.resources.getColor(R.color.color_twitter_title))
                mTvTitle.setText(R.string.confirm_twitter_password_title)
                mTvDesc.setText(R.string.confirm_twitter_password_desc)
                // The password dialog hides the item list and shows the password field, its hint
                // and the image.
                mRecycler.visibility = View.GONE
                mEtPassword.visibility = View.VISIBLE
                mImgLight.visibility = View.VISIBLE
                mTwitterHint.visibility = View.VISIBLE
                mBtnOk.setText(R.string.ok)
            }
            else -> {}
        }
    }

    val editTextContent: String
        get() = presenter.getEditTextContent()

    /**
     * Replaces any earlier listener, because only one reference is kept.
     */
    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener
    }

    fun showCustom() {
        // show() must come first so the window and its attributes exist. Calling setContentView
        // after it puts the custom layout in place of the default one.
        show()
        val params = window?.attributes
        // The width is 90% of the screen, so a 1080 px screen gives (1080 * 0.9).toInt() = 972 px.
        params?.width = (AppUtils.getScreenWidth(mActivity) * 0.9).toInt()
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window?.setContentView(mContentView)
        if (presenter.getDialogType() == 4) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the input method, so
            // the keyboard can appear for the password field. ADJUST_RESIZE then shrinks the
            // window to make room for the keyboard.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            showSoftInputFromWindow()
        }
    }

    /**
     * The OK and Cancel buttons call these before dismissing. A dismiss from any other path calls
     * neither.
     */
    interface OnDialogClickListener {
        fun onConfirm()
        fun onCancel()
    }
}
