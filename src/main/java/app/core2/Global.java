package app.core2;

import android.content.Context;

/**
 * The process-wide globals under their short name: the same fields as AppGlobals (appContext,
 * context, processName and the rest), read and written through either class.
 */
public abstract class Global extends AppGlobals {

	/** The application context; fails loudly if the application has not set it yet. */
	public static Context getApplicationContext() {
		Context c = AppGlobals.appContext != null ? AppGlobals.appContext : AppGlobals.context;
		if (c == null) {
			throw new IllegalStateException("application context is not set yet");
		}
		return c;
	}
}
