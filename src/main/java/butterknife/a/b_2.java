package butterknife.a;

import android.view.View;

/**
 * View lookups of the generated *_ViewBinding classes: a required view is found by id, and its
 * type is checked, with an error naming the field or method it was meant for.
 */
public final class b_2 {
	private b_2() {
	}

	/** The view with the given id under source; it must be there. */
	public static View a(View source, int id, String who) {
		View view = source.findViewById(id);
		if (view != null) {
			return view;
		}
		String name = resourceName(source, id);
		throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
				+ " was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation.");
	}

	/** The view with the given id under source, which must be of type cls. */
	public static <T> T a(View source, int id, String who, Class<T> cls) {
		return b(a(source, id, who), id, who, cls);
	}

	/** The view, cast to cls; a view of another type is reported with the field it was meant for. */
	public static <T> T b(View view, int id, String who, Class<T> cls) {
		try {
			return cls.cast(view);
		} catch (ClassCastException e) {
			String name = resourceName(view, id);
			throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who + " was of the wrong type. See cause for more info.", e);
		}
	}

	private static String resourceName(View view, int id) {
		if (view.isInEditMode()) {
			return "<unavailable while editing>";
		}
		try {
			return view.getContext().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}
}
