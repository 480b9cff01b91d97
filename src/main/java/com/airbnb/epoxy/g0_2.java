package com.airbnb.epoxy;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the program's Epoxy models with a holder: each row view gets a holder ({@link #v()}) when
 * it is built, and the model's steps get the holder in place of the view.
 */
public abstract class g0_2<T extends c0_2> extends f0_2
{
	private static final Map<View, c0_2> HOLDERS = new WeakHashMap<>();

	public g0_2() {
	}

	/** A new holder for a row of this model. */
	public abstract c0_2 v();

	/** Binds the holder. */
	public void u(c0_2 holder) {
	}

	/** The holder of a row view (made on first use); anything else is given back as it is. */
	public static Object holderOf(f0_2 model, Object view) {
		if (!(model instanceof g0_2) || !(view instanceof View)) {
			return view;
		}
		synchronized (HOLDERS) {
			c0_2 holder = HOLDERS.get(view);
			if (holder == null) {
				holder = ((g0_2<?>) model).v();
				holder.a((View) view);
				HOLDERS.put((View) view, holder);
			}
			return holder;
		}
	}

	@Override
	public View buildView(ViewGroup parent) {
		View view = h(parent);
		holderOf(this, view);
		return view;
	}

	/** By default a holder model binds through {@link #u}. */
	@Override
	public void f(Object holder) {
		if (holder instanceof c0_2) {
			u((c0_2) holder);
		}
	}

	@Override
	public void bind(Object view) {
		f(holderOf(this, view));
	}

	@Override
	public void bind(Object view, EpoxyModel<?> previouslyBoundModel) {
		e(previouslyBoundModel instanceof f0_2 ? (f0_2) previouslyBoundModel : null, holderOf(this, view));
	}

	@Override
	public void unbind(Object view) {
		s(holderOf(this, view));
	}
}
