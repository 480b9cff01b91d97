package com.pelsavio.uicomponent.snaprecycler;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.a_2;

import smoothscroll.PositionListener;

public final class MultiSnapRecyclerView extends RecyclerView {
    /**
     * The listener is passed only to a_2.j, and this class keeps no reference to it.
     */
    public final void setOnSnapListener(PositionListener listener) {
        a_2.j(listener, "listener");
    }

    protected MultiSnapRecyclerView() {
        super(null, null);
    }
}
