/*
 * Holds direct references to the views of a screen so callers can use them without looking each
 * one up. Two constructors fill one shared set of fields from two different layouts, and the same
 * field can receive a different widget type from each: animationView is a LottieAnimationView from
 * the first but a RelativeLayout from the second. For that reason many fields are typed as View,
 * and code that casts them must know which constructor built the instance. Nothing is inflated or
 * searched for here; every view arrives as an argument.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Both constructors set the final fields; after the second constructor runs, seven of the nine
 * plain fields repeat views it already put in final fields, while footerPanel and summaryText hold
 * views that no final field keeps.
 */
public final class DashboardBinding {
    public final View animationView;
    /**
     * A LottieAnimationView from the first constructor, a ScrollView from the second, where
     * scrollView points at the same object.
     */
    public final View secondaryAnimationView;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    /**
     * A Button from the first constructor; from the second a ScrollView, also reachable as
     * buttonOne.
     */
    public final View primaryButton;
    /**
     * A Button from the first constructor, an ImageButton from the second, which buttonTwo shares.
     */
    public final View secondaryButton;
    /**
     * A FrameLayout from the first constructor, a TextView from the second; secondFrame follows
     * the same split.
     */
    public final View firstFrame;
    public final View secondFrame;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    /**
     * An ImageView from the first constructor, a TextView from the second.
     */
    public final View detailView;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final RelativeLayout headerLayout;
    public final LinearLayout contentLayout;
    /**
     * A LinearLayout from the first constructor and a TextView from the second; the three progress
     * fields below are ProgressBars from the first and TextViews from the second.
     */
    public final View progressGroup;
    public final View firstProgress;
    public final View secondProgress;
    public final View thirdProgress;
    /**
     * An ImageView from the first constructor, an AppCompatTextView from the second; footerImage
     * is split the same way.
     */
    public final View statusImage;
    public final RelativeLayout footerLayout;
    public final View footerImage;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView statusText;
    /**
     * After the second constructor this holds the view passed as titleText, so it and titleText
     * name one TextView.
     */
    public final TextView hintText;
    public final TextView footerText;
    /** The views of activity_premium_purchase (second constructor only; null otherwise). */
    public View scrollView;
    /**
     * Same object as firstIcon when the second constructor ran.
     */
    public View shadow;
    /**
     * Same object as fifthIcon when the second constructor ran.
     */
    public View divider;
    /**
     * The LinearLayout passed as unusedLayout; no final field holds it.
     */
    public View footerPanel;
    public View buttonOne;
    public View buttonTwo;
    /**
     * Same AppCompatTextView as footerImage when the second constructor ran.
     */
    public TextView headerPanel;
    /**
     * Same TextView as footerText when the second constructor ran.
     */
    public TextView metricText;
    /**
     * Receives the view passed as hintText, which no final field holds because the field hintText
     * is given titleText.
     */
    public TextView summaryText;

    // 主建構子
    public DashboardBinding(LinearLayout rootView,
                            LottieAnimationView animationView,
                            LottieAnimationView secondaryAnimationView,
                            ImageView firstIcon,
                            ImageView secondIcon,
                            ImageView thirdIcon,
                            Button primaryButton,
                            Button secondaryButton,
                            FrameLayout firstFrame,
                            FrameLayout secondFrame,
                            ImageView fourthIcon,
                            ImageView fifthIcon,
                            ImageView detailView,
                            LinearLayout firstRow,
                            LinearLayout secondRow,
                            RelativeLayout headerLayout,
                            LinearLayout contentLayout,
                            LinearLayout progressGroup,
                            ProgressBar firstProgress,
                            ProgressBar secondProgress,
                            ProgressBar thirdProgress,
                            ImageView statusImage,
                            RelativeLayout footerLayout,
                            ImageView footerImage,
                            TextView firstLabel,
                            TextView secondLabel,
                            TextView thirdLabel,
                            TextView fourthLabel,
                            TextView titleText,
                            TextView subtitleText,
                            TextView descriptionText,
                            TextView statusText,
                            TextView hintText,
                            TextView footerText) {
        // Each argument is copied into the same-named field, widened to that field's declared type
        // where needed, for example a ProgressBar into a View.
        this.animationView = animationView;
        this.secondaryAnimationView = secondaryAnimationView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.detailView = detailView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.progressGroup = progressGroup;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.statusImage = statusImage;
        this.footerLayout = footerLayout;
        this.footerImage = footerImage;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    // 次建構子
    public DashboardBinding(RelativeLayout headerLayout,
                            ScrollView secondaryAnimationView,
                            ImageButton secondaryButton,
                            ImageView firstIcon,
                            TextView firstLabel,
                            ImageView secondIcon,
                            TextView secondLabel,
                            ImageView thirdIcon,
                            TextView thirdLabel,
                            LinearLayout unusedLayout,
                            LinearLayout firstRow,
                            LinearLayout secondRow,
                            ImageView fourthIcon,
                            TextView fourthLabel,
                            AppCompatTextView statusImage,
                            AppCompatTextView footerImage,
                            RelativeLayout footerLayout,
                            LinearLayout contentLayout,
                            RelativeLayout animationView,
                            ScrollView primaryButton,
                            TextView titleText,
                            TextView subtitleText,
                            TextView descriptionText,
                            TextView statusText,
                            TextView hintText,
                            TextView footerText,
                            TextView firstFrame,
                            TextView secondFrame,
                            TextView detailView,
                            TextView progressGroup,
                            TextView firstProgress,
                            TextView secondProgress,
                            TextView thirdProgress,
                            ImageView fifthIcon) {
        // Java picks this constructor over the first by the declared argument types, since the
        // first parameter is a RelativeLayout here and a LinearLayout there; the parameter order
        // differs too, so an argument list cannot be moved from one to the other.
        this.headerLayout = headerLayout;
        this.secondaryAnimationView = secondaryAnimationView;
        this.secondaryButton = secondaryButton;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.fourthIcon = fourthIcon;
        this.fourthLabel = fourthLabel;
        this.statusImage = statusImage;
        this.footerImage = footerImage;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.detailView = detailView;
        this.progressGroup = progressGroup;
        this.firstProgress = firstProgress;
        this.secondProgress = secondProgress;
        this.thirdProgress = thirdProgress;
        this.fifthIcon = fifthIcon;
        // activate menu: tv_activate; learn more: ll_learn_more; close: closeButton; legal links:
        // tv_open_privacy and tv_open_eula; scroll shadows: down/up_scroll_divider.
        this.hintText = titleText;
        // Each plain field from here aliases a view already held in a final field, except
        // footerPanel and summaryText, so writing through either name, such as setting text on
        // metricText, changes the same view.
        this.scrollView = secondaryAnimationView;
        this.shadow = firstIcon;
        this.divider = fifthIcon;
        this.footerPanel = unusedLayout;
        this.buttonOne = primaryButton;
        this.buttonTwo = secondaryButton;
        this.headerPanel = footerImage;
        this.metricText = footerText;
        this.summaryText = hintText;
    }
}
