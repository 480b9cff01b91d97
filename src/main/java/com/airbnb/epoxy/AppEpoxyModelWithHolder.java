package com.airbnb.epoxy;

import android.view.View;
import android.view.ViewGroup;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * Base of the program's Epoxy models with a holder: each row view gets a holder
 * ({@link #newHolder()}) when it is built, and the model's steps get the holder in place of the
 * view.
 */
public abstract class AppEpoxyModelWithHolder<T extends AppEpoxyHolder> extends AppEpoxyModel
{
	public AppEpoxyModelWithHolder() {
	}

	/** A new holder for a row of this model. */
	public abstract AppEpoxyHolder newHolder();

	/** Binds the holder. */
	public void bindHolder(AppEpoxyHolder holder) {
	}

	/**
	 * The holder of a row view (made on first use and kept in the view's tag, so it goes with the
	 * view); anything else is given back as it is.
	 */
	public static Object holderOf(AppEpoxyModel model, Object view) {
		if (!(model instanceof AppEpoxyModelWithHolder) || !(view instanceof View)) {
			return view;
		}
		AppEpoxyHolder holder = (AppEpoxyHolder) ((View) view).getTag(R.id.epoxy_holder);
		if (holder == null) {
			holder = ((AppEpoxyModelWithHolder<?>) model).newHolder();
			holder.findViews((View) view);
			((View) view).setTag(R.id.epoxy_holder, holder);
		}
		return holder;
	}

	@Override
	public View buildView(ViewGroup parent) {
		View view = h(parent);
		holderOf(this, view);
		return view;
	}

	/** By default a holder model binds through {@link #bindHolder}. */
	@Override
	public void f(Object holder) {
		if (holder instanceof AppEpoxyHolder) {
			bindHolder((AppEpoxyHolder) holder);
		}
	}

	@Override
	public void bind(Object view) {
		f(holderOf(this, view));
	}

	@Override
	public void bind(Object view, EpoxyModel<?> previouslyBoundModel) {
		e(previouslyBoundModel instanceof AppEpoxyModel ? (AppEpoxyModel) previouslyBoundModel : null, holderOf(this, view));
	}

	@Override
	public void unbind(Object view) {
		s(holderOf(this, view));
	}
}
