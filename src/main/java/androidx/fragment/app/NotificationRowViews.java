package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of a notification centre row, found by their place in the row: the row's
 * {@link #layout}, the {@link #icon}, and the row's text views in order: {@link #title},
 * {@link #content}, {@link #time}. A view the row lacks is null.
 */
public final class NotificationRowViews
{
	/** The row's layout (the tap target). */
	public final Object layout;

	/** The icon. */
	public final Object icon;

	/** The title. */
	public final Object title;

	/** The content text. */
	public final Object content;

	/** The time. */
	public final Object time;

	public NotificationRowViews(View itemView) {
		List<View> views = new ArrayList<>();
		collect(itemView, views);
		RelativeLayout layout = null;
		ImageView icon = null;
		List<TextView> texts = new ArrayList<>();
		for (View v : views) {
			if (layout == null && v instanceof RelativeLayout) {
				layout = (RelativeLayout) v;
			} else if (icon == null && v instanceof ImageView) {
				icon = (ImageView) v;
			} else if (v instanceof TextView) {
				texts.add((TextView) v);
			}
		}
		this.layout = layout;
		this.icon = icon;
		this.title = texts.size() > 0 ? texts.get(0) : null;
		this.content = texts.size() > 1 ? texts.get(1) : null;
		this.time = texts.size() > 2 ? texts.get(2) : null;
	}

	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int k = 0; k < group.getChildCount(); k++) {
				collect(group.getChildAt(k), out);
			}
		}
	}
}
