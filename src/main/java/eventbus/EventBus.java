package eventbus;

/**
 * The program's event bus: greenrobot's default bus, reached through this class (post,
 * register and unregister, and the short names g, k and m for the same three). Subscribers
 * mark their methods with org.greenrobot.eventbus.Subscribe.
 */
public final class EventBus {

	private static final EventBus DEFAULT = new EventBus(org.greenrobot.eventbus.EventBus.getDefault());

	private final org.greenrobot.eventbus.EventBus bus;

	/** The registered subscribers, as keys (a live view: containsKey tells whether one is registered). */
	public final java.util.Map<Object, Object> b = new java.util.AbstractMap<Object, Object>() {
		@Override
		public boolean containsKey(Object key) {
			return key != null && bus.isRegistered(key);
		}

		@Override
		public java.util.Set<Entry<Object, Object>> entrySet() {
			return java.util.Collections.emptySet();
		}
	};

	private EventBus(org.greenrobot.eventbus.EventBus bus) {
		this.bus = bus;
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public static EventBus b() {
		return DEFAULT;
	}

	/** Delivers event to the subscribers of its class (and its superclasses). */
	public void post(Object event) {
		bus.post(event);
	}

	public void g(Object event) {
		post(event);
	}

	/** Subscribes the object's @Subscribe methods; registering twice is ignored. */
	public void register(Object subscriber) {
		if (!bus.isRegistered(subscriber)) {
			bus.register(subscriber);
		}
	}

	public void k(Object subscriber) {
		register(subscriber);
	}

	/** Unsubscribes the object; one that was not registered is ignored. */
	public void unregister(Object subscriber) {
		if (bus.isRegistered(subscriber)) {
			bus.unregister(subscriber);
		}
	}

	public void m(Object subscriber) {
		unregister(subscriber);
	}

	public boolean isRegistered(Object subscriber) {
		return bus.isRegistered(subscriber);
	}

	/** Delivers event now and to subscribers that register later (until removed). */
	public void postSticky(Object event) {
		bus.postSticky(event);
	}
}
