/*
 * Epoxy model that supplies an AllFeaturesEntryFreeView to a list and carries one FeatureContent.
 * h builds the view in code, and c adds the model to a controller. f and e push the feature into
 * the view through setFeature; e compares with the model bound before, so it calls setFeature only
 * when the feature differs or the earlier model is another type. b copies the view's feature name
 * into the binding's title, using an empty string when either is null, and makes the icon visible.
 * equals and hashCode both rest on the superclass result plus the feature field, so models with
 * equal features compare equal.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import viewbinding.UpdateLogRepository;

public final class AllFeaturesEntryFreeModel extends com.airbnb.epoxy.AppEpoxyModel implements com.airbnb.epoxy.AppGeneratedModel {
    /**
     * This is the only state the model carries. Null is allowed: b shows it as an empty title, and
     * e and equals treat it as unequal to any non-null feature.
     */
    public FeatureContent feature = null;

    @Override
    public final void a(Object obj, int i) {
        AllFeaturesEntryFreeView view = (AllFeaturesEntryFreeView) obj;
        t(i, "The model was changed between being added to the controller and being bound.");
    }

    @Override
    public final void b(int i, Object obj) {
        AllFeaturesEntryFreeView view = (AllFeaturesEntryFreeView) obj;
        t(i, "The model was changed during the bind call.");
        UpdateLogRepository binding = view.binding;
        TextView textView = (AppCompatTextView) binding.title;
        // The title reads the feature held by the view, not this model's field.
        FeatureContent feature = view.feature;
        String str;
        if (feature == null || (str = feature.name) == null) {
            str = "";
        }
        textView.setText(str);
        ((ImageView) binding.icon).setVisibility(0);
    }

    @Override
    public final void c(com.airbnb.epoxy.AppEpoxyController controller) {
        controller.addInternal(this);
        d(controller);
    }

    @Override
    public final void e(com.airbnb.epoxy.AppEpoxyModel previousModel, Object obj) {
        AllFeaturesEntryFreeView view = (AllFeaturesEntryFreeView) obj;
        // A model of another type gives nothing to compare against, so the feature is always
        // pushed.
        if (!(previousModel instanceof AllFeaturesEntryFreeModel)) {
            view.setFeature(feature);
            return;
        }
        AllFeaturesEntryFreeModel allFeaturesEntryFreeModel = (AllFeaturesEntryFreeModel) previousModel;
        FeatureContent feature = this.feature;
        FeatureContent featureContent = allFeaturesEntryFreeModel.feature;
        // This is a null-safe inequality: two nulls count as equal and a single null as different.
        // For example, a previous feature of null and a current non-null one leads to setFeature.
        if (feature != null ? !feature.equals(featureContent) : featureContent != null) {
            view.setFeature(feature);
        }
    }

    @Override
    public final void f(Object obj) {
        ((AllFeaturesEntryFreeView) obj).setFeature(feature);
    }

    @Override
    public final View h(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        AllFeaturesEntryFreeView allFeaturesEntryFreeView = new AllFeaturesEntryFreeView(context, null, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes the full width and a
        // height set by its content.
        allFeaturesEntryFreeView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return allFeaturesEntryFreeView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AllFeaturesEntryFreeModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        AllFeaturesEntryFreeModel allFeaturesEntryFreeModel = (AllFeaturesEntryFreeModel) obj;
        allFeaturesEntryFreeModel.getClass();
        FeatureContent feature = this.feature;
        FeatureContent featureContent = allFeaturesEntryFreeModel.feature;
        if (feature != null ? !feature.equals(featureContent) : featureContent != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Only super.hashCode and feature change the hash; the added zeros just pass through the
        // multiplications by 31.
        int i = ((((super.hashCode() * 31 + 0) * 31 + 0) * 31 + 0) * 31 + 0) * 31;
        FeatureContent feature = this.feature;
        return i + (feature != null ? feature.hashCode() : 0);
    }

    @Override
    public final int i() {
        // Views always come from h, so asking for a layout resource id always throws.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public final int j(int i) {
        return i;
    }

    @Override
    public final int k() {
        return 0;
    }

    @Override
    public final com.airbnb.epoxy.AppEpoxyModel l(long id) {
        super.l(id);
        return this;
    }

    @Override
    public final void s(Object obj) {
        AllFeaturesEntryFreeView allFeaturesEntryFreeView = (AllFeaturesEntryFreeView) obj;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AllFeaturesEntryFreeViewModel_{feature_FeatureContent=");
        sb.append(feature);
        sb.append("}");
        sb.append(super.toString());
        return sb.toString();
    }
}
