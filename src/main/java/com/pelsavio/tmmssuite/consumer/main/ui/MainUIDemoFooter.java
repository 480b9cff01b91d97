/*
 * Builds a horizontally scrolling strip of feature demo cards with an optional row of dot page
 * indicators. The constructor inflates the footer layout and checks that the list and indicator
 * views exist. It then sorts the lazily built feature array by an A/B-test order map and decides
 * once whether the dots are shown. Finally it sets up a horizontal layout manager, an item
 * decoration, snapping, and an Epoxy adapter filled with one card model per feature. Other classes
 * reach the private feature list and indicator refresh through the static accessors, and
 * setTouchCallback passes a touch callback on to the list at any later time.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.storage.db.ViewBinding;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import app.coroutine.AppScope;
import app.common.FeatureDemoItem;
import app.util.LogHelper;
import lazy.LazyValue;
import smoothscroll.GravitySnapHelper;
import app.icon.AppUtils;

import java.util.Map;

public final class MainUIDemoFooter extends LinearLayout {

    public final ViewBinding binding;
    /**
     * Produces the feature array on first getValue; every read of the features goes through
     * getFeaturesArray, so they all share this one value.
     */
    public final LazyValue featuresLazy;
    public ToggleListener touchCallback;
    public static final int INITIAL_INDEX = 0;
    public final boolean isChromeInstalled;
    /**
     * Fixed at construction by the width check below; when false, setIndicatorIndex returns at
     * once and no dots are ever built.
     */
    public final boolean indicatorsVisible;

    public MainUIDemoFooter(Context context) {
        super(context);
        boolean isChromeInstalled2 = AppUtils.isPackageInstalled(context, "com.android.chrome");
        this.isChromeInstalled = isChromeInstalled2;
        this.featuresLazy = AppScope.createLazy(new androidx.lifecycle.NoArgCallbacks(this, 6));
        View v = LayoutInflater.from(context).inflate(R.layout.footer_main_ui_demo, this, false);
        addView(v);
        // i holds the ID being checked, so the exception at the end names the first required view
        // that was missing.
        int i = R.id.footer_main_ui_demo_list;
        HorizontalScrollOptimizedRecyclerView recyclerView = (HorizontalScrollOptimizedRecyclerView) ViewFinder.findChildViewById(R.id.footer_main_ui_demo_list, v);
        if (recyclerView != null) {
            i = R.id.main_ui_footer_card_indicators;
            LinearLayout indicators = (LinearLayout) ViewFinder.findChildViewById(R.id.main_ui_footer_card_indicators, v);
            if (indicators != null) {
                ViewBinding viewBinding = new ViewBinding((LinearLayout) v, recyclerView, indicators, 16);
                this.binding = viewBinding;
                Map<Integer, Integer> featureItemOrder = ABTest.getFeatureItemOrder();
                FeatureDemoItem[] featuresArray = getFeaturesArray();
                MapComparator comparator = new MapComparator(0, (java.util.Map) featureItemOrder);
                // Sorts in place; the card loop reads items through getFeaturesArray() again, so
                // the cards follow this order only as long as the lazy value returns the same
                // array each time.
                java.util.Arrays.sort(featuresArray, new ComparatorAdapter(comparator, 0));
                boolean showIndicators;
                // Worked example: with a 300 px card width and 28 dp equal to 56 px, the left side
                // is 56 + 540 = 596 px; on a 1080 px screen the dots become GONE (8), and on a 540
                // px screen they stay VISIBLE (0).
                int itemWidth = getResources().getDimensionPixelSize(R.dimen.main_ui_demo_card_width);
                // Page indicators are only needed when the cards don't fit on the screen.
                if (((float) AppUtils.dpToPx(context, 28.0f)) + (1.8f * ((float) itemWidth)) < ((float) AppUtils.getScreenWidth(context))) {
                    ((LinearLayout) viewBinding.indicators).setVisibility(8);
                    showIndicators = false;
                } else {
                    ((LinearLayout) viewBinding.indicators).setVisibility(0);
                    showIndicators = true;
                }
                this.indicatorsVisible = showIndicators;
                ((HorizontalScrollOptimizedRecyclerView) viewBinding.recyclerView).addItemDecoration(new MainFooterItemDecoration(context, this));
                ((HorizontalScrollOptimizedRecyclerView) viewBinding.recyclerView).setLayoutManager(new LinearLayoutManager(context, 0, false));
                // The adapter is attached before its model list is filled; showModels after the
                // loop publishes the models added there.
                com.airbnb.epoxy.AppEpoxyAdapter epoxyAdapter = new EpoxyContentModel(this);
                ((HorizontalScrollOptimizedRecyclerView) viewBinding.recyclerView).setAdapter(epoxyAdapter);
                int sidePadding = AppUtils.dpToPx(context, 8.0f);
                GravitySnapHelper snapHelper = new GravitySnapHelper(smoothscroll.Gravity.START, 1, 80.0f, sidePadding);
                snapHelper.attachToRecyclerView((HorizontalScrollOptimizedRecyclerView) viewBinding.recyclerView);
                snapHelper.setListener(new PurchaseSelectListener(this, 0));
                com.airbnb.epoxy.AppModelList list = epoxyAdapter.i;
                // Clearing first leaves the list holding only the cards the loop adds, one per
                // feature in sorted order.
                list.clear();
                int length = getFeaturesArray().length;
                for (int position = 0; position < length; position++) {
                    FeatureCardModel itemCard = new FeatureCardModel();
                    itemCard.n(position);
                    int imageResId = getFeaturesArray()[position].imageResId;
                    itemCard.p();
                    itemCard.imageResId = imageResId;
                    String title = getFeaturesArray()[position].title;
                    itemCard.p();
                    itemCard.title = title;
                    int type = LogHelper.ordinal(getFeaturesArray()[position].type);
                    itemCard.p();
                    itemCard.type = type;
                    list.add(itemCard);
                }
                epoxyAdapter.showModels();
                setIndicatorIndex(INITIAL_INDEX);
                // This only forwards a callback already held in touchCallback; setTouchCallback
                // forwards one that is assigned later.
                ToggleListener toggle = this.touchCallback;
                if (toggle != null) {
                    ((HorizontalScrollOptimizedRecyclerView) viewBinding.recyclerView).setCallback(toggle);
                    return;
                }
                return;
            }
        }
        // Reached only when the list or the indicator view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(v.getResources().getResourceName(i)));
    }

    /**
     * Static bridges that give other classes access to the private getFeaturesArray and
     * setIndicatorIndex.
     */
    public static final FeatureDemoItem[] featuresOf(MainUIDemoFooter this$0) {
        return this$0.getFeaturesArray();
    }

    public static final void setIndicatorIndexOf(MainUIDemoFooter this$0, int index) {
        this$0.setIndicatorIndex(index);
    }

    private final FeatureDemoItem[] getFeaturesArray() {
        return (FeatureDemoItem[]) this.featuresLazy.getValue();
    }

    /**
     * Rebuilds the whole dot row on each call: it removes all children and adds one 6 dp dot with
     * a 6 dp left margin per feature, dark only at index. With four features and index 2, the
     * third dot is dark; an index outside 0..3 leaves every dot light.
     */
    private final void setIndicatorIndex(int index) {
        if (!this.indicatorsVisible) {
            return;
        }
        ViewBinding viewBinding = this.binding;
        ((LinearLayout) viewBinding.indicators).removeAllViews();
        int length = getFeaturesArray().length;
        for (int i = 0; i < length; i++) {
            int size = AppUtils.dpToPx(getContext(), 6.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            View indicator = new View(getContext());
            indicator.setLayoutParams(params);
            params.leftMargin = AppUtils.dpToPx(getContext(), 6.0f);
            indicator.setBackgroundResource(i != index ? R.drawable.dot_light_grey : R.drawable.dot_dark_grey);
            ((LinearLayout) viewBinding.indicators).addView(indicator);
        }
    }

    public final ToggleListener getTouchCallback() {
        return this.touchCallback;
    }

    /**
     * Stores the callback and hands it to the list straight away, so it takes effect after
     * construction too.
     */
    public final void setTouchCallback(ToggleListener toggle) {
        this.touchCallback = toggle;
        ((HorizontalScrollOptimizedRecyclerView) this.binding.recyclerView).setCallback(toggle);
    }
}
