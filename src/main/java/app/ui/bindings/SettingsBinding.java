/*
 * Holds references to the parts of a screen for direct use by callers. Three constructors, told
 * apart by their first parameter type (FrameLayout, LinearLayout or RelativeLayout), fill one set
 * of twenty-two fields from three layouts, and the same field often holds a different class in
 * each. Five fields take CallHistoryDaoImpl objects from the first constructor and are therefore
 * typed as Object; most others are typed as View. Callers must know which constructor built the
 * instance before casting any field.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.pelsavio.tmmssuite.consumer.main.ui.ViewPagerIndicator;

import app.migration.CallHistoryDaoImpl;

public final class SettingsBinding {
    /**
     * A ScrollView from the first constructor, an ImageView from the second and third.
     */
    @NonNull public final View              scrollView;
    @NonNull public final LinearLayout      pagerSpacer;
    /**
     * A ViewPagerIndicator, an ImageView or a Button, in constructor order.
     */
    @NonNull public final View              pagerTitle;
    @NonNull public final TextView          swipeTitle;
    @NonNull public final ImageView         swipeIndicator;
    @NonNull public final LinearLayout      titleLabel;
    /**
     * A RelativeLayout from the first constructor and an ImageView or a Button from the others;
     * actionPanel is split the same way.
     */
    @NonNull public final View              tabsContainer;
    @NonNull public final View              actionPanel;
    /**
     * Object because the first constructor stores a CallHistoryDaoImpl here; the second gives an
     * ImageView and the third a RelativeLayout.
     */
    @NonNull public final Object            viewPagerHost;
    @NonNull public final Object            detailContent;
    /**
     * A CallHistoryDaoImpl from the first constructor, any View from the second and a FrameLayout
     * from the third; actionStart is split the same way.
     */
    @NonNull public final Object            bottomBar;
    @NonNull public final Object            actionStart;
    /**
     * A CallHistoryDaoImpl, a Guideline or a FrameLayout, in constructor order.
     */
    @NonNull public final Object            actionEnd;
    /**
     * A RelativeLayout, a Guideline or a FrameLayout, in constructor order; a Guideline is a
     * ConstraintLayout helper view that draws nothing.
     */
    @NonNull public final View              footerLabel;
    @NonNull public final TextView          tabCompositeLabel;
    @NonNull public final TextView          hintLabel;
    @NonNull public final TextView          tabZoomLabel;
    /**
     * A TextView from the first two constructors, a RelativeLayout from the third.
     */
    @NonNull public final View              captionLabel;
    /**
     * A Button from the third constructor, a TextView from the others; valueLabel is split the
     * same way.
     */
    @NonNull public final TextView          badgeLabel;
    @NonNull public final TextView          valueLabel;
    /**
     * A TextView, an AppCompatTextView or a LinearLayout, in constructor order.
     */
    @NonNull public final View              mainLayout;
    /**
     * A TextView, an AppCompatTextView or a RelativeLayout, in constructor order.
     */
    @NonNull public final View              itemLayout;

    // ===== 建構子 1 =====
    public SettingsBinding(@NonNull FrameLayout rootView,
                           @NonNull ScrollView scrollView,
                           @NonNull LinearLayout pagerSpacer,
                           @NonNull ViewPagerIndicator pagerTitle,
                           @NonNull TextView swipeTitle,
                           @NonNull ImageView swipeIndicator,
                           @NonNull LinearLayout titleLabel,
                           @NonNull RelativeLayout tabsContainer,
                           @NonNull RelativeLayout actionPanel,
                           @NonNull CallHistoryDaoImpl viewPagerHost,
                           @NonNull CallHistoryDaoImpl detailContent,
                           @NonNull CallHistoryDaoImpl bottomBar,
                           @NonNull CallHistoryDaoImpl actionStart,
                           @NonNull CallHistoryDaoImpl actionEnd,
                           @NonNull RelativeLayout footerLabel,
                           @NonNull TextView tabCompositeLabel,
                           @NonNull TextView unusedText,
                           @NonNull TextView hintLabel,
                           @NonNull TextView tabZoomLabel,
                           @NonNull TextView captionLabel,
                           @NonNull TextView badgeLabel,
                           @NonNull TextView valueLabel,
                           @NonNull TextView mainLayout,
                           @NonNull TextView itemLayout) {
        // Each argument with a same-named field is stored there; the five CallHistoryDaoImpl
        // arguments go to the Object fields.
        this.scrollView = scrollView;
        this.pagerSpacer = pagerSpacer;
        this.pagerTitle = pagerTitle;
        this.swipeTitle = swipeTitle;
        this.swipeIndicator = swipeIndicator;
        this.titleLabel = titleLabel;
        this.tabsContainer = tabsContainer;
        this.actionPanel = actionPanel;
        this.viewPagerHost = viewPagerHost;
        this.detailContent = detailContent;
        this.bottomBar = bottomBar;
        this.actionStart = actionStart;
        this.actionEnd = actionEnd;
        this.footerLabel = footerLabel;
        this.tabCompositeLabel = tabCompositeLabel;
        this.hintLabel = hintLabel;
        this.tabZoomLabel = tabZoomLabel;
        this.captionLabel = captionLabel;
        this.badgeLabel = badgeLabel;
        this.valueLabel = valueLabel;
        this.mainLayout = mainLayout;
        this.itemLayout = itemLayout;
    }

    // ===== 建構子 2 =====
    public SettingsBinding(@NonNull LinearLayout pagerSpacer,
                           @NonNull TextView swipeTitle,
                           @NonNull ImageView swipeIndicator,
                           @NonNull TextView tabCompositeLabel,
                           @NonNull LinearLayout titleLabel,
                           @NonNull View bottomBar,
                           @NonNull TextView unusedText,
                           @NonNull TextView hintLabel,
                           @NonNull TextView tabZoomLabel,
                           @NonNull TextView captionLabel,
                           @NonNull Guideline actionEnd,
                           @NonNull Guideline footerLabel,
                           @NonNull TextView badgeLabel,
                           @NonNull AppCompatTextView mainLayout,
                           @NonNull TextView valueLabel,
                           @NonNull View actionStart,
                           @NonNull AppCompatTextView itemLayout,
                           @NonNull ImageView unusedImage,
                           @NonNull ImageView scrollView,
                           @NonNull ImageView pagerTitle,
                           @NonNull ImageView tabsContainer,
                           @NonNull ImageView actionPanel,
                           @NonNull ImageView viewPagerHost,
                           @NonNull ImageView detailContent) {
        // Parameter order here does not follow the field order, so argument lists must match this
        // signature and not the field list.
        this.pagerSpacer = pagerSpacer;
        this.swipeTitle = swipeTitle;
        this.swipeIndicator = swipeIndicator;
        this.tabCompositeLabel = tabCompositeLabel;
        this.titleLabel = titleLabel;
        this.bottomBar = bottomBar;
        this.hintLabel = hintLabel;
        this.tabZoomLabel = tabZoomLabel;
        this.captionLabel = captionLabel;
        this.actionEnd = actionEnd;
        this.footerLabel = footerLabel;
        this.badgeLabel = badgeLabel;
        this.mainLayout = mainLayout;
        this.valueLabel = valueLabel;
        this.actionStart = actionStart;
        this.itemLayout = itemLayout;
        // scrollView, pagerTitle, tabsContainer, actionPanel, viewPagerHost and detailContent are
        // all ImageViews in this form.
        this.scrollView = scrollView;
        this.pagerTitle = pagerTitle;
        this.tabsContainer = tabsContainer;
        this.actionPanel = actionPanel;
        this.viewPagerHost = viewPagerHost;
        this.detailContent = detailContent;
    }

    // ===== 建構子 3 =====
    public SettingsBinding(@NonNull RelativeLayout captionLabel, @NonNull Button badgeLabel, @NonNull Button valueLabel,
                           @NonNull Button pagerTitle, @NonNull Button tabsContainer, @NonNull Button actionPanel,
                           @NonNull ImageView swipeIndicator, @NonNull ImageView unusedImage, @NonNull ImageView scrollView,
                           @NonNull RelativeLayout viewPagerHost, @NonNull LinearLayout pagerSpacer, @NonNull RelativeLayout detailContent,
                           @NonNull FrameLayout bottomBar, @NonNull FrameLayout actionStart, @NonNull FrameLayout actionEnd,
                           @NonNull FrameLayout footerLabel, @NonNull LinearLayout titleLabel, @NonNull LinearLayout mainLayout,
                           @NonNull TextView swipeTitle, @NonNull RelativeLayout itemLayout, @NonNull TextView tabCompositeLabel,
                           @NonNull TextView unusedText, @NonNull TextView hintLabel, @NonNull TextView tabZoomLabel) {
        // The third form leads with a RelativeLayout stored as captionLabel and has Buttons for
        // badgeLabel, valueLabel, pagerTitle, tabsContainer and actionPanel.
        this.captionLabel = captionLabel;
        this.badgeLabel = badgeLabel;
        this.valueLabel = valueLabel;
        this.pagerTitle = pagerTitle;
        this.tabsContainer = tabsContainer;
        this.actionPanel = actionPanel;
        this.swipeIndicator = swipeIndicator;
        this.scrollView = scrollView;
        this.viewPagerHost = viewPagerHost;
        this.pagerSpacer = pagerSpacer;
        this.detailContent = detailContent;
        // bottomBar, actionStart, actionEnd and footerLabel are all FrameLayouts in this form.
        this.bottomBar = bottomBar;
        this.actionStart = actionStart;
        this.actionEnd = actionEnd;
        this.footerLabel = footerLabel;
        this.titleLabel = titleLabel;
        this.mainLayout = mainLayout;
        this.swipeTitle = swipeTitle;
        this.itemLayout = itemLayout;
        this.tabCompositeLabel = tabCompositeLabel;
        this.hintLabel = hintLabel;
        this.tabZoomLabel = tabZoomLabel;
    }
}
