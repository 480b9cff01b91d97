/*
 * Shows a panel of feature pages that scroll sideways, with a row of dots marking the current
 * page. The constructor inflates view_features_guide into this view, checks each required child
 * and keeps them in a binding; if one is missing it throws and names its ID. render must be called
 * after construction to wire the pages, dots and buttons. The callback set from outside is what
 * the "got it" button calls. Detaching the view from its window logs a dismissal event.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.guide;

import app.common.TipCallback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.PageChangeListener;
import app.common.ScrollAlphaListener;
import report.detail.ReportDetailAdapter2;
import smoothscroll.Gravity;
import smoothscroll.GravitySnapHelper;

import app.icon.AppUtils;
import app.core2.AppGlobals;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import binding.FraudBusterAlertBinding;

public final class FeaturesGuideView extends LinearLayout {
    public static final int ZERO = 0;
    /**
     * Set to the panel width by render. Its height is set to WRAP_CONTENT in the same call.
     */
    public int pageCount;
    public int pageHeight;
    public int pageWidth;
    /**
     * Read when the "got it" button is pressed. It may be null, and the click handler checks for
     * that.
     */
    public TipCallback callback;

    public final FraudBusterAlertBinding binding;

    /**
     * Starts at -1 and is set to 0 by render. It marks the page whose dot is selected.
     */
    public int currentPage;
    public int lastPage;
    public boolean dismissed;

    public FeaturesGuideView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        currentPage = -1;
        lastPage = -1;
        AppUtils.isPackageInstalled(context, "com.android.chrome");

        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes the single child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_features_guide, this, false);
        addView(view);
        // id follows each lookup, so a failed check leaves the missing view's ID for the exception
        // at the end.
        int id = R.id.features_guide_bottom_space;
        Space space = (Space) ViewFinder.findChildViewById(id, view);
        if (space != null) {
            id = R.id.features_guide_btn_no;
            TextView btnNo = (TextView) ViewFinder.findChildViewById(id, view);
            if (btnNo != null) {
                id = R.id.features_guide_btn_ok;
                AppCompatTextView btnOk = (AppCompatTextView) ViewFinder.findChildViewById(id, view);
                if (btnOk != null) {
                    id = R.id.features_guide_close;
                    ImageView fgClose = (ImageView) ViewFinder.findChildViewById(id, view);
                    if (fgClose != null) {
                        id = R.id.features_guide_indicator;
                        FeaturesGuideIndicator fgi = (FeaturesGuideIndicator) ViewFinder.findChildViewById(id, view);
                        if (fgi != null) {
                            id = R.id.features_guide_or_container;
                            RelativeLayout fgCon = (RelativeLayout) ViewFinder.findChildViewById(id, view);
                            if (fgCon != null) {
                                id = R.id.features_guide_or_label;
                                TextView lorL = (TextView) ViewFinder.findChildViewById(id, view);
                                if (lorL != null) {
                                    id = R.id.features_guide_recyclerView;
                                    RecyclerView rcyview = (RecyclerView) ViewFinder.findChildViewById(id, view);
                                    if (rcyview != null) {
                                        id = R.id.features_guide_sign_in_exist;
                                        AppCompatTextView siginL = (AppCompatTextView) ViewFinder.findChildViewById(id, view);
                                        if (siginL != null) {
                                            id = R.id.layout_not_now;
                                            LinearLayout lnl = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                            if (lnl != null) {
                                                // Built only when all ten lookups succeed. The final
                                                // field is assigned just on this path, and the
                                                // return skips the throw below.
                                                binding = new FraudBusterAlertBinding((LinearLayout) view, space, btnNo, btnOk,
                                                        fgClose, fgi, fgCon, lorL, rcyview, siginL, lnl);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message names the resource that was being
        // checked.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This runs every time the view leaves a window, so it is logged on any teardown as well
        // as after a user dismissal.
        FireBaseTracker.getInstance(AppGlobals.appContext)
                .trackFeelingCuriousDismiss();
    }

    public final TipCallback getCallback() {
        return callback;
    }

    public final void setCallback(TipCallback value) {
        callback = value;
    }



    /**
     * Lays the guide out for a panel of the given width: the feature pages (ordered as ABTest
     * says) scroll sideways and snap one page at a time, one dot per page, the first page
     * selected; close, "not now", sign in and "got it" end the tip.
     */
    public final void render(int width) {
        // The width passed in is stored on the view before the adapter is built, so the value is
        // already set when the pages are created.
        pageWidth = width;
        pageHeight = LayoutParams.WRAP_CONTENT;
        final ReportDetailAdapter2 adapter = new ReportDetailAdapter2(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView pages = binding.recyclerView;
        pages.setLayoutManager(layoutManager);
        pages.setAdapter(adapter);
        // The snap helper makes a swipe settle on one page at a time. PageChangeListener receives
        // the snap events, and ScrollAlphaListener follows the scroll itself.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, 1, 100F, 0);
        snapHelper.setListener(new PageChangeListener(this, adapter));
        snapHelper.attachToRecyclerView(pages);
        pages.addOnScrollListener(new ScrollAlphaListener(layoutManager, adapter, this));

        FeaturesGuideIndicator indicator = binding.indicator;
        // Clearing both the children and the dots list keeps them the same length and in the same
        // order, so a second render does not add duplicate dots.
        indicator.removeAllViews();
        indicator.dots.clear();
        int count = adapter.getItemCount();
        // A dot is dotSize square, with dotSize/2 of margin on each side. For example, a dotSize
        // of 12 px gives 6 px margins, so each dot takes 24 px across. Integer division rounds an
        // odd size down.
        int dotSize = AppUtils.dpToPx(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // An opaque colour, with alpha byte 0xFF. Visibility is controlled through alpha in
            // FeaturesGuideIndicator.setSelected.
            dot.setBackgroundColor(0xFF1565C0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            indicator.addView(dot, params);
            indicator.dots.add(dot);
        }
        // The dots are reset to the first page so they match the adapter's starting position.
        currentPage = 0;
        indicator.setSelected(0);

        // Close, "not now" and sign in are GuideClickListener (it records the tip as closed); "got it"
        // tells the callback once.
        binding.close.setOnClickListener(new app.common.GuideClickListener(this, 0));
        binding.btnNo.setOnClickListener(new app.common.GuideClickListener(this, 1));
        binding.signInExist.setOnClickListener(new app.common.GuideClickListener(this, 2));
        // The done flag makes this listener call dismissTip at most once, even if the button is
        // tapped repeatedly. A new listener, with the flag cleared, is made on each render.
        binding.btnOk.setOnClickListener(new OnClickListener() {
            private boolean done;

            @Override
            public void onClick(View v) {
                if (done) {
                    return;
                }
                done = true;
                if (callback != null) {
                    callback.dismissTip();
                }
            }
        });
    }
}
