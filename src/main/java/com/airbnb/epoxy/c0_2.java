package com.airbnb.epoxy;

import android.view.View;

/**
 * Base of the holders of the program's Epoxy models ({@link g0_2}): it looks up the row's views
 * once.
 */
public abstract class c0_2 extends EpoxyHolder
{
	public c0_2() {
	}

	/** Looks up the views of the row. */
	public abstract void a(View itemView);

	@Override
	protected void bindView(View itemView) {
		a(itemView);
	}
}
