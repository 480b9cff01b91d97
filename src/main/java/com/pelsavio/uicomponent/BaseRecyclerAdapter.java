package com.pelsavio.uicomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list adapter over one row layout: each row is inflated from resource and filled by convert;
 * a tap on a row goes to the item click listener with the row's item and position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	/** Told of a tap on a row. */
	public interface OnItemClickListener {
		void onItemClick(ViewGroup parent, View view, Object item, int position);
	}

	public final Context context;
	public final int resource;
	public List<T> data;
	public OnItemClickListener itemClickListener;

	public BaseRecyclerAdapter(Context context, int resource) {
		this(context, resource, new ArrayList<T>());
	}

	public BaseRecyclerAdapter(Context context, int resource, List<T> data) {
		this.context = context;
		this.resource = resource;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/** Fills a row from its item; payloads are those of a partial rebind, or empty. */
	public abstract void convert(BaseViewHolder holder, T item, List<Object> payloads);

	public void setData(List<T> items) {
		this.data = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(resource, parent, false);
		final BaseViewHolder holder = new BaseViewHolder(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (itemClickListener != null && position != RecyclerView.NO_POSITION && position < data.size()) {
					itemClickListener.onItemClick(parent, v, data.get(position), position);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		convert(holder, data.get(position), Collections.<Object>emptyList());
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
		convert(holder, data.get(position), payloads);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}
}
