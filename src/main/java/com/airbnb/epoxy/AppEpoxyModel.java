package com.airbnb.epoxy;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the program's Epoxy models: an Epoxy model whose steps the program's models implement
 * under short names, which the Epoxy entry points below call.
 */
public abstract class AppEpoxyModel extends EpoxyModel<Object>
{
	public AppEpoxyModel() {
	}

	// ---------------------------------------------------------------- the program's steps

	/** Layout resource of the model's view (views built in code throw here). */
	public abstract int i();

	/** Binds the view (or holder). */
	public void f(Object view) {
	}

	/** Binds the view (or holder), knowing the model bound before; by default a full bind. */
	public void e(AppEpoxyModel previousModel, Object view) {
		f(view);
	}

	/** Unbinds the view (or holder). */
	public void s(Object view) {
	}

	/** Builds the view in code; by default it inflates {@link #i()}. */
	public View h(ViewGroup parent) {
		return super.buildView(parent);
	}

	/** Span size in a grid of {@code totalSpanCount} spans (1 by default). */
	public int j(int totalSpanCount) {
		return 1;
	}

	/** View type (by default the layout's). */
	public int k() {
		return super.getViewType();
	}

	/** Sets the model's id. */
	public AppEpoxyModel l(long id) {
		super.id(id);
		return this;
	}

	/** Adds the model to a controller. */
	public void c(AppEpoxyController controller) {
		super.addTo(controller);
	}

	/** Adds the model to a controller, checking in debug builds that it did not change after. */
	public final void d(AppEpoxyController controller) {
		addWithDebugValidation(controller);
	}

	/** Throws when the model changed after it was added (at the given position). */
	public final void t(int position, String message) {
		validateStateHasNotChangedSinceAdded(message, position);
	}

	// ---------------------------------------------------------------- Epoxy entry points

	@Override
	protected int getDefaultLayout() {
		return i();
	}

	@Override
	public View buildView(ViewGroup parent) {
		return h(parent);
	}

	@Override
	protected int getViewType() {
		return k();
	}

	@Override
	public int getSpanSize(int totalSpanCount, int position, int itemCount) {
		return j(totalSpanCount);
	}

	@Override
	public void bind(Object view) {
		f(view);
	}

	@Override
	public void bind(Object view, EpoxyModel<?> previouslyBoundModel) {
		e(previouslyBoundModel instanceof AppEpoxyModel ? (AppEpoxyModel) previouslyBoundModel : null, view);
	}

	@Override
	public void unbind(Object view) {
		s(view);
	}

	@Override
	public void addTo(EpoxyController controller) {
		if (controller instanceof AppEpoxyController) {
			c((AppEpoxyController) controller);
		} else {
			super.addTo(controller);
		}
	}
}
