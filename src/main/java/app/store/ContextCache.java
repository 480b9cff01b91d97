/*
 * Holds an AppListAdapter together with a HashMap named entries, which starts empty.
 */
package app.store;

import android.content.Context;

import java.util.HashMap;

import applist.AppListAdapter;

public final class ContextCache {
    public final AppListAdapter store;

    public final HashMap entries = new HashMap();

    public ContextCache(Context context, AppListAdapter store) {
        this.store = store;
    }
}
