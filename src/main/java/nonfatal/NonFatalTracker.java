package nonfatal;

import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.Subscribe;

/** Counts the non-fatal errors and keeps the last one's message and time. */
public final class NonFatalTracker {
    private static final MMKV store = MMKV.x("non_fatal_tracker");

    @Subscribe
    public void onNonFatal(NonFatalEvent event) {
        store.o(store.e(0, "count") + 1, "count");
        store.q("last_message", event.message);
        store.p(System.currentTimeMillis(), "last_time");
    }
}
