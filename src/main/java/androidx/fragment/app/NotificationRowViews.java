package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of a notification centre row, found by their place in the row: {@link #a} the row's
 * layout, {@link #b} the icon, and the row's text views in order: {@link #c} title, {@link #d}
 * content, {@link #e} time. A view the row lacks is null.
 */
public final class NotificationRowViews
{
	/** The row's layout (the tap target). */
	public final Object a;

	/** The icon. */
	public final Object b;

	/** The title. */
	public final Object c;

	/** The content text. */
	public final Object d;

	/** The time. */
	public final Object e;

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
		this.a = layout;
		this.b = icon;
		this.c = texts.size() > 0 ? texts.get(0) : null;
		this.d = texts.size() > 1 ? texts.get(1) : null;
		this.e = texts.size() > 2 ? texts.get(2) : null;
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
