package messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process broadcasts: receivers register with a filter, sendBroadcast queues the intent for the
 * receivers whose filter matches it, and the main-looper AppMessageHandler (mode 0, message 1)
 * delivers the queue.
 */
public final class PageEvent {
    private static final Object LOCK = new Object();
    private static PageEvent instance;

    public final Context appContext;
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> receivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverEntry>> actions = new HashMap<>();
    public final ArrayList<BillingBase> pendingBroadcasts = new ArrayList<>();
    public final AppMessageHandler handler;

    private PageEvent(Context context) {
        this.appContext = context;
        this.handler = new AppMessageHandler(this, context.getMainLooper(), 0);
    }

    public static PageEvent getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PageEvent(context.getApplicationContext());
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            ReceiverEntry entry = new ReceiverEntry(receiver, filter);
            ArrayList<ReceiverEntry> filters = receivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                receivers.put(receiver, filters);
            }
            filters.add(entry);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverEntry> entries = actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    actions.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            ArrayList<ReceiverEntry> filters = receivers.remove(receiver);
            if (filters == null) {
                return;
            }
            for (ReceiverEntry entry : filters) {
                entry.dead = true;
                for (int i = 0; i < entry.filter.countActions(); i++) {
                    String action = entry.filter.getAction(i);
                    ArrayList<ReceiverEntry> entries = actions.get(action);
                    if (entries != null) {
                        entries.remove(entry);
                        if (entries.isEmpty()) {
                            actions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** Queues the intent for its matching receivers; false when none matched. */
    public boolean sendBroadcast(Intent intent) {
        synchronized (receivers) {
            ArrayList<ReceiverEntry> entries = actions.get(intent.getAction());
            if (entries == null) {
                return false;
            }
            ArrayList<ReceiverEntry> matched = null;
            for (ReceiverEntry entry : entries) {
                if (entry.registered) {
                    continue;
                }
                int match = entry.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "PageEvent");
                if (match >= 0) {
                    if (matched == null) {
                        matched = new ArrayList<>();
                    }
                    matched.add(entry);
                    entry.registered = true;
                }
            }
            if (matched == null) {
                return false;
            }
            for (ReceiverEntry entry : matched) {
                entry.registered = false;
            }
            pendingBroadcasts.add(new BillingBase(intent, matched));
            if (!handler.hasMessages(1)) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }
    }
}
