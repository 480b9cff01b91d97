/*
 * Builds the scan settings screen and wires its controls. onCreateView inflates the layout, checks
 * that each required view exists and packs most of them into a SettingsBinding2. onViewCreated
 * then attaches click and checked-change listeners, each carrying this fragment and an integer
 * code, and starts two coroutines on the view lifecycle. Screen state lives in
 * ScanSettingsViewModel. The host activity is kept in listener only when it implements
 * ScanStateListener.
 */
package app.scanner2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.expandlist.ClickListenerWrapper
import app.ui.bindings.SettingsBinding2
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewBindingHelper as ViewBindingUtils
import kotlinx.coroutines.launch

class ScanSettingsFragment : Fragment() {
    /**
     * viewModels() scopes the model to this fragment, so its state survives configuration changes
     * while the fragment stays in the back stack.
     */
    val viewModel: ScanSettingsViewModel by viewModels()
    /**
     * Assigned in onCreateView and cleared in onDestroy; every use in onViewCreated goes through a
     * safe call, so a null binding skips the wiring instead of throwing.
     */
    var _binding: SettingsBinding2? = null
    var listener: ScanStateListener? = null
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // layout root must be a ScrollView, since the binding construction below casts it.
        val view = inflater.inflate(R.layout.threat_scan, container, false)

        // Every view of the layout is required; a missing one is reported by its resource name
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findViewById(root: View, id: Int): T =
            ViewBindingUtils.findChildViewById(id, root) as T?
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // These views are looked up only to prove they exist and the results are discarded; a
        // missing one throws NullPointerException whose message ends with that id's full resource
        // name.
        findViewById<RelativeLayout>(view, R.id.base)
        findViewById<ImageView>(view, R.id.iv_pkg_warning)
        findViewById<ImageView>(view, R.id.line)
        findViewById<ImageView>(view, R.id.list_arrow)
        findViewById<TextView>(view, R.id.list_line1)
        findViewById<LinearLayout>(view, R.id.ll_pkg_install)
        findViewById<LinearLayout>(view, R.id.ll_text)
        findViewById<LinearLayout>(view, R.id.ly_belroto_inter)
        findViewById<RelativeLayout>(view, R.id.rl_bs)
        findViewById<RelativeLayout>(view, R.id.rl_safe_install)
        findViewById<TextView>(view, R.id.tv_bs_primary)
        findViewById<TextView>(view, R.id.tv_bs_secondary)
        findViewById<TextView>(view, R.id.tv_pkg_install)
        findViewById<TextView>(view, R.id.tv_pkg_install_desc)
        findViewById<TextView>(view, R.id.tv_pua_cleaner_scan)
        findViewById<TextView>(view, R.id.tv_pua_cleaner_scan_desc)
        findViewById<TextView>(view, R.id.tv_realtimescan)
        findViewById<TextView>(view, R.id.tv_sdcard)
        // The arguments are positional, so their order must match SettingsBinding2's constructor,
        // and each findViewById infers its type from the matching parameter; a wrong type fails
        // with ClassCastException here, not later.
        _binding = SettingsBinding2(
            view as ScrollView,
            findViewById(view, R.id.cb_app_privacy_scan),
            findViewById(view, R.id.cb_pua_cleaner_scan),
            findViewById(view, R.id.cb_realtimescan),
            findViewById(view,R.id.cb_sdcard_switch),
            findViewById(view,R.id.img_warning),
            findViewById(view,R.id.info_pua_cleaner_scan),
            findViewById(view,R.id.ll_sdcard_option),
            findViewById(view,R.id.ll_trust_app),
            findViewById(view,R.id.ly_app_privacy_scan),
            findViewById(view,R.id.ly_belroto),
            findViewById(view, R.id.ly_pua_cleaner_scan),
            findViewById(view,R.id.ly_realtimescan),
            findViewById(view,R.id.ly_sdcard_switch),
            findViewById(view,R.id.safe_surf_image_high),
            findViewById(view,R.id.safe_surf_image_low),
            findViewById(view,R.id.safe_surf_image_normal),
            findViewById(view,R.id.safe_surf_level_0),
            findViewById(view,R.id.safe_surf_level_1),
            findViewById(view,R.id.safe_surf_level_2),
            findViewById(view,R.id.scan_level_description),
            findViewById(view,R.id.sdcard_option_des),
            findViewById(view,R.id.tv_app_privacy_scan),
            findViewById(view,R.id.tv_app_privacy_scan_desc),
            findViewById(view,R.id.tv_gpblcoker_primary),
            findViewById(view,R.id.tv_belroto_secondary),
            findViewById(view,R.id.tv_relatimescan_desc),
            findViewById(view,R.id.tv_sdcard_switch_desc),
            findViewById(view,R.id.tv_trust_app_primary),
            findViewById(view,R.id.tv_trust_app_secondary)
        )
        return view
    }

    /**
     * The host activity is optional as a listener: if it does not implement
     * ScanStateListener the cast failure is printed and listener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = requireActivity() as ScanStateListener
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each OptionClickListener code picks the action for its view; click codes 0 to 10 and
        // checked codes 0 to 3 belong to different listener classes, so the same number in both
        // does not mean the same thing.
        _binding?.lyRealtimescan?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 0)))
        _binding?.cbRealtimescan?.setOnCheckedChangeListener(SettingsCheckedListener(this, 0))
        _binding?.lyBelroto?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 6)))
        _binding?.lyAppPrivacyScan?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 7)))
        _binding?.lyPuaCleanerScan?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 8)))
        _binding?.cbAppPrivacyScan?.setOnCheckedChangeListener(SettingsCheckedListener(this, 1))
        _binding?.cbPuaCleanerScan?.setOnCheckedChangeListener(SettingsCheckedListener(this, 2))
        _binding?.lySdcardSwitch?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 9)))
        _binding?.cbSdcardSwitch?.setOnCheckedChangeListener(SettingsCheckedListener(this, 3))
        _binding?.llSdcardOption?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 10)))
        _binding?.llTrustApp?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 1)))
        _binding?.infoPuaCleanerScan?.setOnClickListener(ClickListenerWrapper(OptionClickListener(this, 2)))
        // The image and the label of each level share one listener
        val highLevelListener = ClickListenerWrapper(OptionClickListener(this, 3))
        _binding?.safeSurfImageHigh?.setOnClickListener(highLevelListener)
        _binding?.safeSurfLevel0?.setOnClickListener(highLevelListener)
        val normalLevelListener = ClickListenerWrapper(OptionClickListener(this, 4))
        _binding?.safeSurfImageNormal?.setOnClickListener(normalLevelListener)
        _binding?.safeSurfLevel1?.setOnClickListener(normalLevelListener)
        val lowLevelListener = ClickListenerWrapper(OptionClickListener(this, 5))
        _binding?.safeSurfImageLow?.setOnClickListener(lowLevelListener)
        _binding?.safeSurfLevel2?.setOnClickListener(lowLevelListener)
       // Both coroutines run in the view lifecycle scope, which cancels them when the view is
       // destroyed, so they cannot touch views after onDestroyView.
       viewLifecycleOwner.lifecycleScope.launch {
            app.scanner2.ObserveStateCoroutine(this@ScanSettingsFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            app.scanner2.StateObserverCoroutine(this@ScanSettingsFragment)
        }
    }
    companion object {
        /**
         * Shared constant for callers; nothing in this class reads it.
         */
        const val defaultValue = 0
        /** Request code of the storage permission asked from this screen. */
        const val requestCode = 100
    }
}
