package com.pelsavio.uicomponent;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose child views are found by id once and kept; the setters reach a child by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<>();

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return (V) view;
	}

	public BaseViewHolder setText(int id, CharSequence text) {
		TextView view = getView(id);
		view.setText(text);
		return this;
	}

	public BaseViewHolder setText(int id, int textRes) {
		TextView view = getView(id);
		view.setText(textRes);
		return this;
	}

	public BaseViewHolder setVisibility(int id, int visibility) {
		getView(id).setVisibility(visibility);
		return this;
	}

	public BaseViewHolder setImageDrawable(int id, Drawable drawable) {
		ImageView view = getView(id);
		view.setImageDrawable(drawable);
		return this;
	}

	public BaseViewHolder setOnClickListener(int id, View.OnClickListener listener) {
		getView(id).setOnClickListener(listener);
		return this;
	}
}
