package history;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches a browser's history provider (below API 23, where browsers still share it) and keeps
 * the newest visited URL; a listener hears each new one, for the web threat check.
 */
public class BrowserHistoryObserver extends ContentObserver {

	public interface Listener {
		void onUrlVisited(String url);
	}

	public static volatile Listener listener;
	public static volatile String lastUrl;

	private final Context context;
	private final Uri historyUri;

	public BrowserHistoryObserver(Context context, Uri historyUri) {
		super(new Handler(Looper.getMainLooper()));
		this.context = context;
		this.historyUri = historyUri;
	}

	@Override
	public void onChange(boolean selfChange) {
		String url = queryNewestUrl();
		if (url == null || url.equals(lastUrl)) {
			return;
		}
		lastUrl = url;
		Listener l = listener;
		if (l != null) {
			l.onUrlVisited(url);
		}
	}

	private String queryNewestUrl() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(historyUri, new String[] {"url", "date"}, null, null, "date DESC");
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			// The provider may be missing or refuse access on this device.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
