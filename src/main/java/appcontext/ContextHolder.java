package appcontext;

import android.content.Context;

/** The application context, set once by the application at start for code without a context. */
public final class ContextHolder {

	public static Context context;

	private ContextHolder() {
	}
}
