package com.pelsavio.tmmssuite.consumer.mitarix

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixPromoteBanner

/**
 * The views of the things-to-fix screen (layout activity_things_to_fix), in the order of the
 * layout's ids, under the names the screen and its listeners use.
 */
class ThingsToFixBinding(
    @JvmField val root: RelativeLayout,
    @JvmField val appbarLayout: AppBarLayout,
    /** things_to_fix_concerns_count_num: the number of concerns. */
    @JvmField val titleText: TextView,
    /** things_to_fix_concerns_fixed_lottie: played when everything is fixed. */
    @JvmField val cancelView: LottieAnimationView,
    /** things_to_fix_expired_container. */
    @JvmField val bodyLayout: LinearLayout,
    /** things_to_fix_expired_image. */
    @JvmField val logoImage: ImageView,
    /** things_to_fix_info_container: the header text block. */
    @JvmField val leftPane: RelativeLayout,
    /** things_to_fix_info_valid_title. */
    @JvmField val messageText: AppCompatTextView,
    @JvmField val mitaRixPager: ViewPager,
    /** things_to_fix_process_circle. */
    @JvmField val circleView: MitaRixColoredCircle,
    /** things_to_fix_process_circle_container. */
    @JvmField val footerLayout: FrameLayout,
    @JvmField val mitaRixSignInPager: ViewPager,
    @JvmField val mitaRixTabs: TabLayout,
    @JvmField val mitaRixTabs2: TabLayout,
    /** ttf_activity_upgrade_premium. */
    @JvmField val okButton: Button,
    /** ttf_premium_expired_text. */
    @JvmField val expiredText: AppCompatTextView,
    /** ttf_promote_banner. */
    @JvmField val loadingView: MitaRixPromoteBanner,
    /** ttf_scrollable: the scrolling content below the bars. */
    @JvmField val rightPane: FrameLayout,
    /** ttf_top_bg: the header background. */
    @JvmField val headerLayout: RelativeLayout,
    @JvmField val ttfTopBgImg: ImageView,
) {
    /** The concerns count again, as the scroll listener scales it. */
    val counterText: TextView
        get() = titleText

    /** The progress circle again, as the update callbacks animate it. */
    val emptyView: MitaRixColoredCircle
        get() = circleView
}
