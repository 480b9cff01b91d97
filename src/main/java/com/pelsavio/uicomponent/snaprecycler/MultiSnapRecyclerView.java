package com.pelsavio.uicomponent.snaprecycler;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.RuntimeHelpers;

import smoothscroll.PositionListener;

public final class MultiSnapRecyclerView extends RecyclerView {
    /**
     * The listener is passed only to RuntimeHelpers.j, and this class keeps no reference to it.
     */
    public final void setOnSnapListener(PositionListener listener) {
        RuntimeHelpers.j(listener, "listener");
    }

    protected MultiSnapRecyclerView() {
        super(null, null);
    }
}
