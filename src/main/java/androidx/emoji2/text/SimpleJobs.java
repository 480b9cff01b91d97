package androidx.emoji2.text;

import androidx.lifecycle.ActionDispatcher;

import java.util.concurrent.ConcurrentHashMap;

import app.core2.TmmsLogger2;
import app.shield.NetworkUtils;
import event.GetLocationEvent;
import event.LockRequestEvent;
import event.SimCheckEvent;
import event.SnoopSourceEvent;

/**
 * A small job chosen by kind.
 * <ul>
 * <li>1 is the call blocker's job (EmojiRunnable 1).</li>
 * <li>2 to 7 are the SIM watch's callbacks (MainService's SIM check, TaskRunner 9): 2 marks the SIM
 * as the source of an intruder photo, 3 checks the SIM again and unlocks the phone when it is the
 * one that was locked out, 4 locks the phone because the SIM changed or was removed, 5 and 6 ask
 * for the phone's location after the SIM was removed or a new one was put in, 7 is the check that
 * found nothing changed.</li>
 * <li>8 loads the web protection's trusted domains (run on its own thread at start and before the
 * VPN starts).</li>
 * <li>9 is a cache of resolved types (CertHolder.typeCache): get/put.</li>
 * </ul>
 */
public final class SimpleJobs implements Runnable {
	private static final String TAG = "TMMSLDP";

	public final int kind;
	/** Kind 9's entries. */
	public final ConcurrentHashMap<Object, Object> cache = new ConcurrentHashMap<>();

	public SimpleJobs(int kind) {
		this.kind = kind;
	}

	@Override
	public void run() {
		switch (kind) {
			case 1:
				new EmojiRunnable(1).run();
				break;
			case 2:
				ActionDispatcher.SnoopSource.invoke(new SnoopSourceEvent(false, false, true));
				break;
			case 3:
				ActionDispatcher.ImsiCheck.invoke(new SimCheckEvent());
				break;
			case 4:
				TmmsLogger2.debugTagged(TAG, "sim watch: lock the phone");
				ActionDispatcher.LocalLock.invoke(new LockRequestEvent(false, false, true, app.setup.LdpUtils.isLdpPremiumActive(), com.pelsavio.tmmssuite.service.NetworkJobManager.getInstance(app.core2.AppGlobals.appContext).isLogin()));
				break;
			case 5:
				ActionDispatcher.GetLocation.invoke(new GetLocationEvent("SimRemoved", null));
				break;
			case 6:
				ActionDispatcher.GetLocation.invoke(new GetLocationEvent("SimChanged", null));
				break;
			case 7:
				TmmsLogger2.debugTagged(TAG, "sim watch: SIM card unchanged");
				break;
			case 8:
				NetworkUtils.INSTANCE.loadWhiteDomains();
				break;
			default:
				break;
		}
	}

	/** Kind 9: the cached value, or null. */
	public final Object get(Object key) {
		return key == null ? null : cache.get(key);
	}

	/** Kind 9: keeps a value; the first value kept for a key wins and is returned. */
	public final Object put(Object key, Object value) {
		if (key == null || value == null) {
			return value;
		}
		Object previous = cache.putIfAbsent(key, value);
		return previous != null ? previous : value;
	}
}
