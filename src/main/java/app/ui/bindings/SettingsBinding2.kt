package app.ui.bindings

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/** The views of the threat scan settings screen (layout threat_scan). */
class SettingsBinding2(
    @JvmField val root: ScrollView,
    @JvmField val cbAppPrivacyScan: CheckBox,
    @JvmField val cbPuaCleanerScan: CheckBox,
    @JvmField val cbRealtimescan: CheckBox,
    @JvmField val cbSdcardSwitch: CheckBox,
    @JvmField val imgWarning: ImageView,
    @JvmField val infoPuaCleanerScan: ImageView,
    @JvmField val llSdcardOption: LinearLayout,
    @JvmField val llTrustApp: LinearLayout,
    @JvmField val lyAppPrivacyScan: LinearLayout,
    @JvmField val lyBelroto: LinearLayout,
    @JvmField val lyPuaCleanerScan: LinearLayout,
    @JvmField val lyRealtimescan: LinearLayout,
    @JvmField val lySdcardSwitch: LinearLayout,
    @JvmField val safeSurfImageHigh: ImageView,
    @JvmField val safeSurfImageLow: ImageView,
    @JvmField val safeSurfImageNormal: ImageView,
    @JvmField val safeSurfLevel0: TextView,
    @JvmField val safeSurfLevel1: TextView,
    @JvmField val safeSurfLevel2: TextView,
    @JvmField val scanLevelDescription: TextView,
    @JvmField val sdcardOptionDes: TextView,
    @JvmField val tvAppPrivacyScan: TextView,
    @JvmField val tvAppPrivacyScanDesc: TextView,
    @JvmField val tvGpblcokerPrimary: TextView,
    @JvmField val tvBelrotoSecondary: TextView,
    @JvmField val tvRelatimescanDesc: TextView,
    @JvmField val tvSdcardSwitchDesc: TextView,
    @JvmField val tvTrustAppPrimary: TextView,
    @JvmField val tvTrustAppSecondary: TextView,
)
