/*
 * Custom RelativeLayout that inflates the SKU card layout, checks that each required child view
 * exists and keeps them together in a BannerBinding. It also holds a card width and a click
 * EventBus, which callers set and read through plain accessors.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.EventBus;
import app.ui.bindings.BannerBinding;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public final class PurchaseSkuView
extends RelativeLayout {
    public Integer cardWidth;
    public EventBus clickBus;
    /**
     * Assigned only when every child lookup succeeds; otherwise the constructor throws, so any
     * constructed view has a binding.
     */
    public final BannerBinding binding;

    public final BannerBinding getBinding() {
        return this.binding;
    }

    public final SkuItem getSkuItem() {
        return null;
    }

    public final void setSkuItem(SkuItem skuItem) {
    }

    public final Integer getCardWidth() {
        return this.cardWidth;
    }

    public final void setCardWidth(Integer n) {
        this.cardWidth = n;
    }

    public final EventBus getClickBus() {
        return this.clickBus;
    }

    public final void setClickBus(EventBus eventBus) {
        this.clickBus = eventBus;
    }

    public PurchaseSkuView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        // inflate is called with attachToRoot false, so the root is attached by hand with addView
        // and then cast to RelativeLayout for the binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_purchase_sku, this, false);
        this.addView(view);
        RelativeLayout root = (RelativeLayout) view;
        // Id of the child view that is looked up; reported if it is missing
        int missingId = R.id.recommend_label_text;
        // The lookups run in a fixed order, and missingId is moved forward just before each one,
        // so at the first null it still names that child. For example, if sku_name is absent, the
        // error names sku_name.
        TextView recommendLabel = (TextView) ViewFinder.findChildViewById(R.id.recommend_label_text, view);
        if (recommendLabel != null) {
            missingId = R.id.sku_container;
            LinearLayout skuContainer = (LinearLayout) ViewFinder.findChildViewById(R.id.sku_container, view);
            if (skuContainer != null) {
                missingId = R.id.sku_description;
                TextView skuDescription = (TextView) ViewFinder.findChildViewById(R.id.sku_description, view);
                if (skuDescription != null) {
                    missingId = R.id.sku_name;
                    TextView skuName = (TextView) ViewFinder.findChildViewById(R.id.sku_name, view);
                    if (skuName != null) {
                        missingId = R.id.sku_price;
                        TextView skuPrice = (TextView) ViewFinder.findChildViewById(R.id.sku_price, view);
                        if (skuPrice != null) {
                            missingId = R.id.sku_price_by_month;
                            TextView skuPriceByMonth = (TextView) ViewFinder.findChildViewById(R.id.sku_price_by_month,
                                    view);
                            if (skuPriceByMonth != null) {
                                missingId = R.id.tax_label;
                                TextView taxLabel = (TextView) ViewFinder.findChildViewById(R.id.tax_label,
                                        view);
                                if (taxLabel != null) {
                                    // Reached only when all seven children were found; the return
                                    // skips the error path below.
                                    this.binding = new BannerBinding(root, recommendLabel, skuContainer, skuDescription,
                                            skuName, skuPrice, skuPriceByMonth, taxLabel);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id into its full resource name (package, type and entry) so the exception
        // message says which view is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
