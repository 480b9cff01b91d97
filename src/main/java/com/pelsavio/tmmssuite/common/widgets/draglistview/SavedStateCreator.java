/*
 * Parcelable creator that rebuilds BoardView saved state from a Parcel and allocates typed arrays
 * of it when Android restores state.
 */
package com.pelsavio.tmmssuite.common.widgets.draglistview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link BoardView.SavedState} instances from a Parcel.
 */
public final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new BoardView.SavedState(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new BoardView.SavedState[size];
	}

}
