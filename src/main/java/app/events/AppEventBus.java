package app.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The program's event bus: the one process-wide EventBus, so a result posted here (such as the
 * log collector's callback bundle) reaches every subscriber registered with EventBus.getDefault().
 */
public final class AppEventBus {
	private AppEventBus() {
	}

	public static EventBus getDefault() {
		return EventBus.getDefault();
	}
}
