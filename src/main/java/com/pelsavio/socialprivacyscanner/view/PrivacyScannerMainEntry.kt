package com.pelsavio.socialprivacyscanner.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.core2.TmmsLogger2
import app.shield.NetworkUtils
import butterknife.Unbinder
import com.google.android.material.tabs.TabLayout
import com.pelsavio.socialprivacyscanner.adapter.MainPageAdapter
import com.pelsavio.socialprivacyscanner.core.util.UpdateSocialAgent
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import jalnobex.MarsConfig

/**
 * The social privacy scanner: a tab strip over a pager of two sites, Facebook (0) and Twitter
 * (1), each page a ShellFragment holding that site's sign-in, web view and result screens. On
 * entry the social pattern is brought up to date in the background (the AU task); without a
 * network a dialog explains that the scanner needs one, and closing it leaves the scanner.
 */
class PrivacyScannerMainEntry : TrackedActivity() {
    @JvmField
    var mTabLayout: TabLayout? = null

    @JvmField
    var mPager: ViewPager? = null

    private var unbinder: Unbinder? = null
    private var adapter: MainPageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_scanner_main)
        unbinder = PrivacyScannerMainEntry_ViewBinding(this)
        val pageAdapter = MainPageAdapter(supportFragmentManager)
        adapter = pageAdapter
        val pager = mPager!!
        pager.adapter = pageAdapter
        mTabLayout!!.setupWithViewPager(pager)
        val tab = intent?.getIntExtra(EXTRA_TAB_INDEX, 0) ?: 0
        pager.currentItem = if (tab == 1) 1 else 0
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The pattern update downloads, so it runs off the main thread.
            Thread(PrivacyResultAnimRunnable(this, 1), "SocialPatternAU").start()
        } else {
            showNoNetworkDialog()
        }
    }

    private fun showNoNetworkDialog() {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(R.string.no_network_title)
            .setMessage(R.string.no_network_content)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, WebViewDialogClickListener(this, 2))
            .show()
    }

    /** Marks the tab of [pageType] (0 Facebook, 1 Twitter) with a dot, or takes the dot away. */
    fun showTabDot(pageType: Int, isShow: Boolean) {
        val tabLayout = mTabLayout ?: return
        val tab = tabLayout.getTabAt(pageType) ?: return
        val title = adapter?.getPageTitle(pageType)?.toString() ?: return
        tab.text = if (isShow) "$title $TAB_DOT" else title
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The page on screen first goes back inside its site; only then does the scanner close.
        val current = mPager?.currentItem ?: 0
        val shell = supportFragmentManager.fragments.firstOrNull { it is ShellFragment && it.siteType == current } as ShellFragment?
        if (shell != null && shell.onBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PrivacyScannerMainEntry"
        const val EXTRA_TAB_INDEX = "tab_index"
        private const val TAB_DOT = "\u25CF"

        /** True until the result screen has made use of the first entry since the app started. */
        @JvmField
        var firstEntryAfterStart = true

        /** Opens the scanner on the tab of [tab] (0 Facebook, 1 Twitter). */
        @JvmStatic
        fun show(context: Context, tab: Int) {
            val intent = Intent(context, PrivacyScannerMainEntry::class.java)
            intent.putExtra(EXTRA_TAB_INDEX, tab)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The no-network dialog's button: closes the dialog and the scanner. */
        @JvmStatic
        fun onDialogClick(entry: PrivacyScannerMainEntry, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            entry.finish()
        }

        /** Brings the social pattern up to date from the pattern server (runs on a worker thread). */
        @JvmStatic
        fun runAuTask(entry: PrivacyScannerMainEntry) {
            val versions = HashMap<String, String>()
            val result = UpdateSocialAgent.update(
                versions, "17.1.0", MarsConfig.marsPatternSpecialServer,
                MarsConfig.marsPatternSpecialPath, MarsConfig.marsSocialPatternId
            )
            TmmsLogger2.debugTagged(TAG, "social pattern update: $result, ${versions["Social Pattern"]}, finishing: ${entry.isFinishing}")
        }
    }
}
