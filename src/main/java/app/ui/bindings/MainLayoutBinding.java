/*
 * Holds the views of a main screen for direct use by callers. Two constructors, told apart by
 * their second parameter type (Button or AppBarLayout), fill one set of fields from two layouts.
 * Fields whose widget differs between the two layouts are typed as View, ViewGroup or TextView, so
 * the concrete class of topBar, pagerContainer or primaryTabs depends on which constructor ran.
 */
package app.ui.bindings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixColoredCircle;
import com.pelsavio.tmmssuite.consumer.mitarix.ui.MitaRixPromoteBanner;

public final class MainLayoutBinding {
    public final Button actionButton;
    /**
     * A Button from the first constructor, a LottieAnimationView from the second.
     */
    public final View statusView;
    /**
     * A Button in the first layout and an AppCompatTextView in the second; both are TextViews.
     */
    public final TextView subtitleText;
    public final ImageView iconImage;
    public final ImageView logoImage;
    /**
     * An ImageView from the first constructor, a ViewPager from the second.
     */
    public final View overlayView;
    public final RelativeLayout contentLayout;
    public final LinearLayout headerView;
    public final RelativeLayout bodyLayout;
    public final FrameLayout footerLayout;
    public final FrameLayout bannerLayout;
    /**
     * A LinearLayout from the first constructor, a custom view from the second.
     */
    public final View rightPane;
    /**
     * A LinearLayout from the first constructor and a ViewPager from the second, so ViewPager
     * calls need a cast that holds only for the second.
     */
    public final ViewGroup pagerContainer;
    public final TextView titleText;
    /**
     * A RelativeLayout from the first constructor, an AppBarLayout from the second.
     */
    public final ViewGroup topBar;
    /**
     * A TextView from the first constructor and a TabLayout from the second; secondaryTabs follows
     * the same split.
     */
    public final View primaryTabs;
    public final View secondaryTabs;
    public final TextView captionText;
    /**
     * A TextView from the first constructor, a custom banner view from the second.
     */
    public final View bannerView;

    public MainLayoutBinding(RelativeLayout rootView, Button actionButton, Button statusView,
                             Button subtitleText, ImageView iconImage, ImageView logoImage,
                             ImageView overlayView, RelativeLayout contentLayout, LinearLayout headerView,
                             RelativeLayout bodyLayout, FrameLayout footerLayout, FrameLayout bannerLayout,
                             LinearLayout rightPane, LinearLayout pagerContainer, TextView titleText,
                             RelativeLayout topBar, TextView primaryTabs, TextView secondaryTabs,
                             TextView captionText, TextView bannerView) {
        this.actionButton = actionButton;
        this.statusView = statusView;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.logoImage = logoImage;
        this.overlayView = overlayView;
        this.contentLayout = contentLayout;
        this.headerView = headerView;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.bannerLayout = bannerLayout;
        this.rightPane = rightPane;
        this.pagerContainer = pagerContainer;
        this.titleText = titleText;
        this.topBar = topBar;
        this.primaryTabs = primaryTabs;
        this.secondaryTabs = secondaryTabs;
        this.captionText = captionText;
        this.bannerView = bannerView;
    }

    public MainLayoutBinding(RelativeLayout rootView, AppBarLayout topBar,
                             TextView titleText, LottieAnimationView statusView, LinearLayout headerView,
                             ImageView iconImage, RelativeLayout contentLayout, AppCompatTextView subtitleText,
                             ViewPager overlayView, MitaRixColoredCircle rightPane,
                             FrameLayout footerLayout, ViewPager pagerContainer, TabLayout primaryTabs,
                             TabLayout secondaryTabs, Button actionButton, AppCompatTextView captionText,
                             MitaRixPromoteBanner bannerView, FrameLayout bannerLayout,
                             RelativeLayout bodyLayout, ImageView logoImage) {
        // Nineteen fields are set here in a different order from the first constructor; the order
        // has no effect, but each final field must be assigned exactly once.
        this.topBar = topBar;
        this.titleText = titleText;
        this.statusView = statusView;
        this.headerView = headerView;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.overlayView = overlayView;
        this.rightPane = rightPane;
        this.footerLayout = footerLayout;
        this.pagerContainer = pagerContainer;
        this.primaryTabs = primaryTabs;
        this.secondaryTabs = secondaryTabs;
        this.actionButton = actionButton;
        this.captionText = captionText;
        this.bannerView = bannerView;
        this.bannerLayout = bannerLayout;
        this.bodyLayout = bodyLayout;
        this.logoImage = logoImage;
    }
}
