package com.airbnb.epoxy;

/**
 * The bind checks of the program's Epoxy models: run before and after each bind.
 */
public interface AppGeneratedModel extends GeneratedModel<Object>
{
	/** Before the bind, at the given position. */
	void a(Object view, int position);

	/** After the bind, at the given position. */
	void b(int position, Object view);

	@Override
	default void handlePreBind(EpoxyViewHolder holder, Object objectToBind, int position) {
		a(this instanceof AppEpoxyModel ? AppEpoxyModelWithHolder.holderOf((AppEpoxyModel) this, objectToBind) : objectToBind, position);
	}

	@Override
	default void handlePostBind(Object objectToBind, int position) {
		b(position, this instanceof AppEpoxyModel ? AppEpoxyModelWithHolder.holderOf((AppEpoxyModel) this, objectToBind) : objectToBind);
	}
}
