/*
 * Runnable that reconciles the most recent call with the stored call history. run takes the recent
 * call from CallBlockUtils, looks up the history entry with the same URI and the latest history
 * entry, and logs both. Only when the matching entry is also the latest does it update that entry
 * with the call's type and the current time. Otherwise it posts a TaskRunner built on itself to
 * the main looper 2000 ms later. Exceptions inside the try are printed and logged, not thrown.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelsavio.callblock.receiver.CallIncomingReceiver;

import java.util.Date;

import app.callblock2.CallBlockUtils;
import app.callblock2.CallHistoryStore;
import app.callblock2.CallManagerProvider;
import app.core2.TmmsLogger2;
import app.history.HistoryEntry;

public final class AppListAdapter implements Runnable
{
    /**
     * run itself does not read the index. It reaches a retry only through the TaskRunner that
     * wraps this object.
     */
    public final int index;
    
    public AppListAdapter(final int index) {
        this.index = index;
    }
    
    @Override
    public final void run() {
        // This call sits outside the try, so a failure here escapes run. A null result instead
        // fails inside the try at recentCall.uri and is logged.
        final HistoryEntry recentCall = CallBlockUtils.getRecentCall();
        try {
            final String currentNumber = CallIncomingReceiver.currentNumber;
            final StringBuilder sb = new StringBuilder("updateHistory entry uri : ");
            sb.append(recentCall.uri);
            TmmsLogger2.debugTagged("CallIncomingReceiver", sb.toString());
            CallManagerProvider.getInstance();
            final CallHistoryStore instance = CallHistoryStore.INSTANCE;
            final HistoryEntry historyByUri = CallHistoryStore.getHistoryByUri(recentCall.uri);
            CallManagerProvider.getInstance();
            final HistoryEntry latestHistory = CallHistoryStore.getLatestHistory();
            Object o;
            if (historyByUri != null) {
                o = "updateHistory history uri : " + historyByUri.uri;
            }
            else {
                o = "updateHistory history is null";
            }
            TmmsLogger2.debugTagged("CallIncomingReceiver", (String)o);
            Object o2;
            if (latestHistory != null) {
                o2 = "updateHistory lastHistory uri : " + latestHistory.uri;
            }
            else {
                o2 = "updateHistory lastHistory is null";
            }
            TmmsLogger2.debugTagged("CallIncomingReceiver", (String)o2);
            if (historyByUri != null) {
                final String uri = historyByUri.uri;
                if (latestHistory != null && TextUtils.equals(uri, latestHistory.uri)) {
                    CallManagerProvider.getInstance();
                    CallHistoryStore.updateHistory(recentCall.type, new Date().getTime(), uri);
                    return;
                }
            }
            TmmsLogger2.debugTagged("CallIncomingReceiver", "history uri is not equal as lastHistory, retry later");
            // Retries 2000 ms later through a TaskRunner built on this runnable, which calls
            // updateLastResult with index - 1, so the retries end when the index reaches 0.
            new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(this, 0), 2000L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            final String currentNumber = CallIncomingReceiver.currentNumber;
            final StringBuilder sb3 = new StringBuilder("updateHistory error : ");
            sb3.append(ex.getMessage());
            TmmsLogger2.errorTagged("CallIncomingReceiver", sb3.toString());
        }
    }
}
