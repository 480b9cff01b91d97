package com.airbnb.epoxy;

/**
 * The bind checks of the program's Epoxy models: run before and after each bind.
 */
public interface l0_2 extends GeneratedModel<Object>
{
	/** Before the bind, at the given position. */
	void a(Object view, int position);

	/** After the bind, at the given position. */
	void b(int position, Object view);

	@Override
	default void handlePreBind(EpoxyViewHolder holder, Object objectToBind, int position) {
		a(this instanceof f0_2 ? g0_2.holderOf((f0_2) this, objectToBind) : objectToBind, position);
	}

	@Override
	default void handlePostBind(Object objectToBind, int position) {
		b(position, this instanceof f0_2 ? g0_2.holderOf((f0_2) this, objectToBind) : objectToBind);
	}
}
