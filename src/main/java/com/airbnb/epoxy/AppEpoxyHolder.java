package com.airbnb.epoxy;

import android.view.View;

/**
 * Base of the holders of the program's Epoxy models ({@link AppEpoxyModelWithHolder}): it looks up the row's views
 * once.
 */
public abstract class AppEpoxyHolder extends EpoxyHolder
{
	public AppEpoxyHolder() {
	}

	/** Looks up the views of the row. */
	public abstract void findViews(View itemView);

	@Override
	protected void bindView(View itemView) {
		findViews(itemView);
	}
}
