package com.airbnb.epoxy;

/**
 * Base of the program's Epoxy controllers: models add themselves to it through
 * {@link #addInternal}.
 */
public abstract class AppEpoxyController extends EpoxyController
{
	public AppEpoxyController() {
	}

	/** Adds a model to the models being built. */
	@Override
	public void addInternal(EpoxyModel<?> model) {
		super.addInternal(model);
	}
}
