/*
 * Binds a purchase SKU card view built in code, carrying an optional card width and click bus into
 * each view. The overrides create the view and push both properties on a full bind. Given a
 * previous model, they push only the properties that changed. Equality and hashing use the same
 * two fields, and the bus counts only as null or non-null, so swapping one bus for another counts
 * as no change.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.apkmanager.DispatchClickListener;
import app.ui.bindings.BannerBinding;
import app.core.EventBus;
import app.expandlist.ClickListenerWrapper;

public final class PurchaseSkuViewModel extends com.airbnb.epoxy.AppEpoxyModel implements com.airbnb.epoxy.AppGeneratedModel {
    /**
     * Both start null and are passed to the view as they are; b resizes the root only when the
     * view's own cardWidth is non-null.
     */
    public Integer cardWidth = null;
    public EventBus clickBus = null;

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void a(Object obj, int i) {
        PurchaseSkuView purchaseSkuView = (PurchaseSkuView) obj;
        t(i, "The model was changed between being added to the controller and being bound.");
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void b(int i, Object obj) {
        PurchaseSkuView purchaseSkuView = (PurchaseSkuView) obj;
        t(i, "The model was changed during the bind call.");
        BannerBinding bannerBinding = purchaseSkuView.binding;
        // Each bind sets a fresh click listener on the binding's root: a DispatchClickListener
        // with the view and code 13, wrapped in ClickListenerWrapper.
        bannerBinding.rootView.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(purchaseSkuView, 13)));
        Number number = purchaseSkuView.cardWidth;
        // A width of 300, say, is written into the root's existing layout params, which are set
        // back so the change applies; those params must not be null here.
        if (number != null) {
            int intValue = number.intValue();
            View root = bannerBinding.rootView;
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = intValue;
            root.setLayoutParams(layoutParams);
        }
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void c(com.airbnb.epoxy.AppEpoxyController controller) {
        controller.addInternal(this);
        d(controller);
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void e(com.airbnb.epoxy.AppEpoxyModel previousModel, Object obj) {
        PurchaseSkuView purchaseSkuView = (PurchaseSkuView) obj;
        // With no previous model of this type, both properties are pushed, the same as in f, and
        // the SKU item is set to null.
        if (!(previousModel instanceof PurchaseSkuViewModel)) {
            purchaseSkuView.setClickBus(this.clickBus);
            purchaseSkuView.setCardWidth(this.cardWidth);
            purchaseSkuView.setSkuItem(null);
            return;
        }
        PurchaseSkuViewModel purchaseSkuViewModel = (PurchaseSkuViewModel) previousModel;
        EventBus eventBus = this.clickBus;
        // The bus is pushed only when its nullness differs from the previous model's, matching how
        // equals treats it.
        if ((eventBus == null) != (purchaseSkuViewModel.clickBus == null)) {
            purchaseSkuView.setClickBus(eventBus);
        }
        Integer num = this.cardWidth;
        Integer num2 = purchaseSkuViewModel.cardWidth;
        // Width is pushed when the two values differ by equals, so null to 300, 300 to null and
        // 300 to 400 push it, but 300 to 300 does not.
        if (num != null) {
            if (!num.equals(num2)) {
                purchaseSkuView.setCardWidth(this.cardWidth);
            }
        } else if (num2 != null) {
            purchaseSkuView.setCardWidth(this.cardWidth);
        }
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void f(Object obj) {
        PurchaseSkuView purchaseSkuView = (PurchaseSkuView) obj;
        purchaseSkuView.setClickBus(this.clickBus);
        purchaseSkuView.setCardWidth(this.cardWidth);
        purchaseSkuView.setSkuItem(null);
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final View h(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        PurchaseSkuView purchaseSkuView = new PurchaseSkuView(context, null, 0);
        purchaseSkuView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return purchaseSkuView;
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PurchaseSkuViewModel)) {
            return false;
        }
        // super.equals runs first, so the base fields must match before width and bus are
        // compared.
        if (!super.equals(obj)) {
            return false;
        }
        PurchaseSkuViewModel purchaseSkuViewModel = (PurchaseSkuViewModel) obj;
        purchaseSkuViewModel.getClass();
        purchaseSkuViewModel.getClass();
        Integer num = this.cardWidth;
        if (num != null) {
            if (!num.equals(purchaseSkuViewModel.cardWidth)) {
                return false;
            }
        } else if (purchaseSkuViewModel.cardWidth != null) {
            return false;
        }
        return (this.clickBus == null) == (purchaseSkuViewModel.clickBus == null);
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final int hashCode() {
        // Folds in the base hash, four fixed zero terms, the width's hash and 1 for a non-null
        // bus, so models that are equal by equals also hash the same.
        int hashCode = super.hashCode() * 31;
        Integer num2 = this.cardWidth;
        return (this.clickBus != null ? 1 : 0) + (((((((((((hashCode * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31) + (num2 != null ? num2.hashCode() : 0)) * 31);
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final int i() {
        // The view comes from h, so asking for a layout resource always throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final int j(int i) {
        return i;
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final int k() {
        return 0;
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final com.airbnb.epoxy.AppEpoxyModel l(long j) {
        super.l(j);
        return this;
    }

    @Override // com.airbnb.epoxy.AppEpoxyModel
    public final void s(Object obj) {
        PurchaseSkuView purchaseSkuView = (PurchaseSkuView) obj;
    }

    @Override
    public final String toString() {
        // The SKU item always prints as null, because this model has no such field.
        return "PurchaseSkuViewModel_{skuItem_PurchaseActivitySkuItem=" + ((Object) null) + ", cardWidth_Integer=" + this.cardWidth + ", clickBus_TmBus2=" + this.clickBus + "}" + super.toString();
    }
}
