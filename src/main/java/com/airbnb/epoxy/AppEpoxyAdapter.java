package com.airbnb.epoxy;

/**
 * Base of the program's list adapters built on Epoxy. The owner fills {@link #i} (also reachable as
 * {@link #models}) with its models and then calls {@link #j()}, which hands the list to the adapter
 * and lets Epoxy's diffing update only the rows that changed. {@link #i()} switches the diffing on;
 * constructors call it first. Controllers that build their own list override {@link #k()}, which
 * buildModels() and requestModelBuild() run.
 */
public abstract class AppEpoxyAdapter extends EpoxyAdapter {
    /** The models to show, in display order. */
    public final AppModelList i = new AppModelList();
    /** The same list as {@link #i}. */
    public final AppModelList models = i;

    public AppEpoxyAdapter() {
    }

    /** Switches on the diffing that {@link #j()} needs; calling it again does nothing. */
    public final void i() {
        if (!diffingOn) {
            diffingOn = true;
            enableDiffing();
        }
    }

    private boolean diffingOn;

    /** Shows the current content of {@link #i}: only the rows that changed are updated. */
    public final void j() {
        i();
        java.util.List<EpoxyModel<?>> shown = super.models;
        shown.clear();
        shown.addAll(i);
        notifyModelsChanged();
    }

    /** Same as {@link #j()}. */
    public final void refresh() {
        j();
    }

    /** Rebuilds the models; controllers with their own content override it (and end with j()). */
    public void k() {
        j();
    }

    public final void buildModels() {
        k();
    }

    public final void requestModelBuild() {
        k();
    }
}
