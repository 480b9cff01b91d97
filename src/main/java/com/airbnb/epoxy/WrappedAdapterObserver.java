package com.airbnb.epoxy;

import androidx.recyclerview.widget.RecyclerView;

import report.detail.EvriVoAdapter;

/**
 * Observer of a wrapped adapter. Kind 1: the wrapped adapter of a header/footer EvriVoAdapter;
 * every change of the wrapped rows is passed on to the wrapper, moved past its header rows.
 */
public final class WrappedAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final Object target;

    public WrappedAdapterObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    private EvriVoAdapter wrapper() {
        return (EvriVoAdapter) target;
    }

    @Override
    public void onChanged() {
        wrapper().notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper().notifyItemRangeChanged(positionStart + wrapper().headerCount(), itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrapper().notifyItemRangeChanged(positionStart + wrapper().headerCount(), itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper().notifyItemRangeInserted(positionStart + wrapper().headerCount(), itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper().notifyItemRangeRemoved(positionStart + wrapper().headerCount(), itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        int header = wrapper().headerCount();
        for (int i = 0; i < itemCount; i++) {
            wrapper().notifyItemMoved(fromPosition + header + i, toPosition + header + i);
        }
    }
}
