package history;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import locator.ServiceLocator;
import tutorial.TaskRunner;

/**
 * Watches a browser's history provider (below API 23, where browsers still share it; MainService
 * registers it): each change runs the history check (tutorial.TaskRunner kind 13), which reads the
 * two newest entries of {@link #uri} and hands each URL to the web threat check (UrlReporter) as
 * the stock browser's ({@link #reportCategory}).
 */
public class BrowserHistoryObserver extends ContentObserver {

	/** The provider watched and the context that reads it: set by the observer MainService makes. */
	public static Context context;
	public static Uri uri;
	/** The history columns: _id, url, visits, date (the check reads url at 1 and date at 3). */
	public static final String[] projection = {"_id", "url", "visits", "date"};
	/** Entries visited before the given time (now, plus 100 ms). */
	public static final String selection = "date < ?";
	public static final String sortOrder = "date DESC";
	/** The package the URLs are checked for: the stock browser, whose history the provider is. */
	public static String reportCategory = "com.android.browser";

	public BrowserHistoryObserver(Context context, Uri historyUri) {
		super(new Handler(Looper.getMainLooper()));
		BrowserHistoryObserver.context = context;
		BrowserHistoryObserver.uri = historyUri;
	}

	@Override
	public void onChange(boolean selfChange) {
		// The check reads the provider and asks the rating server: off the main thread. It is web
		// threat protection's, so it runs only while the protection's feature check (the licence
		// among it) passes, as the browsers' check does.
		if (ServiceLocator.getProtectionManager().isEnabled()) {
			new Thread(new TaskRunner(this, 13)).start();
		}
	}
}
