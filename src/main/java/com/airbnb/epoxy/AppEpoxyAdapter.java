package com.airbnb.epoxy;

/**
 * Base of the program's list adapters built on Epoxy. The owner fills {@link #i} (also reachable as
 * {@link #models}) with its models and then calls {@link #showModels()}, which hands the list to the
 * adapter and lets Epoxy's diffing update only the rows that changed. {@link #i()} switches the
 * diffing on; constructors call it first. Controllers that build their own list override
 * {@link #rebuildModels()}, which buildModels() and requestModelBuild() run.
 */
public abstract class AppEpoxyAdapter extends EpoxyAdapter {
    /** The models to show, in display order. */
    public final AppModelList i = new AppModelList();
    /** The same list as {@link #i}. */
    public final AppModelList models = i;

    public AppEpoxyAdapter() {
    }

    /** Switches on the diffing that {@link #showModels()} needs; calling it again does nothing. */
    public final void i() {
        if (!diffingOn) {
            diffingOn = true;
            enableDiffing();
        }
    }

    private boolean diffingOn;

    /** Shows the current content of {@link #i}: only the rows that changed are updated. */
    public final void showModels() {
        i();
        java.util.List<EpoxyModel<?>> shown = super.models;
        shown.clear();
        shown.addAll(i);
        notifyModelsChanged();
    }

    /** Same as {@link #showModels()}. */
    public final void refresh() {
        showModels();
    }

    /**
     * Rebuilds the models; controllers with their own content override it (and end with
     * showModels()).
     */
    public void rebuildModels() {
        showModels();
    }

    public final void buildModels() {
        rebuildModels();
    }

    public final void requestModelBuild() {
        rebuildModels();
    }
}
