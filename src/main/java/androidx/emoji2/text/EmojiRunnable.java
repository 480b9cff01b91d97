package androidx.emoji2.text;

import android.provider.CallLog;

import com.pelsavio.callblock.receiver.CallIncomingReceiver;

import java.util.Date;

import app.callblock2.CallHistoryStore;
import app.core2.TmmsLogger2;
import app.history.HistoryEntry;

/**
 * Background jobs of the call blocker; job 1 marks the history entry of the call that was just
 * blocked as a blocked call.
 */
public final class EmojiRunnable implements Runnable {
	public final int job;

	public EmojiRunnable(int job) {
		this.job = job;
	}

	@Override
	public final void run() {
		switch (this.job) {
			case 1: {
				String uri = CallIncomingReceiver.lastHistoryUri;
				HistoryEntry entry = CallHistoryStore.getHistoryByUri(uri);
				if (entry == null) {
					TmmsLogger2.debugTagged("CallIncomingReceiver", "blocked call has no history yet : " + uri);
					return;
				}
				CallHistoryStore.updateHistory(CallLog.Calls.BLOCKED_TYPE, new Date().getTime(), uri);
			}
			break;
			default:
				throw new IllegalArgumentException("unknown job " + this.job);
		}
	}
}
