package tk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's event bus. Subscribers mark their handler methods with {@link EventBusSubscribe}; those
 * marked with the library's {@code @Subscribe} are handed to the library's default bus. Events
 * posted here reach both kinds.
 */
public final class SharedEventBus
{
	private static final String TAG = "EventBus";

	private static volatile SharedEventBus instance;

	/** The library's default bus, for subscribers marked with {@code @Subscribe}. */
	public final EventBus bus;

	private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private static final class Subscription
	{
		final Object subscriber;
		final Method method;
		final Class<?> eventType;
		final ThreadMode threadMode;
		final int priority;

		Subscription(Object subscriber, Method method, Class<?> eventType, ThreadMode threadMode, int priority) {
			this.subscriber = subscriber;
			this.method = method;
			this.eventType = eventType;
			this.threadMode = threadMode;
			this.priority = priority;
		}
	}

	public SharedEventBus(EventBus bus) {
		this.bus = bus;
	}

	/** The shared bus. */
	public static SharedEventBus getDefault() {
		SharedEventBus result = instance;
		if (result == null) {
			synchronized (SharedEventBus.class) {
				result = instance;
				if (result == null) {
					result = new SharedEventBus(EventBus.getDefault());
					instance = result;
				}
			}
		}
		return result;
	}

	private static List<Method> methods(Class<?> type, Class<? extends java.lang.annotation.Annotation> annotation) {
		List<Method> found = new ArrayList<>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.")) {
				break;
			}
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(annotation) && m.getParameterTypes().length == 1
						&& (m.getModifiers() & Modifier.STATIC) == 0) {
					found.add(m);
				}
			}
		}
		return found;
	}

	/** Registers a subscriber (once). */
	public synchronized void register(Object subscriber) {
		if (!methods(subscriber.getClass(), Subscribe.class).isEmpty() && !bus.isRegistered(subscriber)) {
			bus.register(subscriber);
		}
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				return;
			}
		}
		for (Method m : methods(subscriber.getClass(), EventBusSubscribe.class)) {
			EventBusSubscribe mark = m.getAnnotation(EventBusSubscribe.class);
			m.setAccessible(true);
			Subscription added = new Subscription(subscriber, m, m.getParameterTypes()[0], mark.threadMode(), mark.priority());
			int at = 0;
			while (at < subscriptions.size() && subscriptions.get(at).priority >= added.priority) {
				at++;
			}
			subscriptions.add(at, added);
		}
	}

	/** Unregisters a subscriber. */
	public synchronized void unregister(Object subscriber) {
		if (bus.isRegistered(subscriber)) {
			bus.unregister(subscriber);
		}
		for (Subscription s : subscriptions) {
			if (s.subscriber == subscriber) {
				subscriptions.remove(s);
			}
		}
	}

	/** Posts an event to the registered subscribers. */
	public void post(Object event) {
		for (Subscription s : subscriptions) {
			if (s.eventType.isInstance(event)) {
				deliver(s, event);
			}
		}
		if (bus.hasSubscriberForEvent(event.getClass())) {
			bus.post(event);
		}
	}

	private void deliver(final Subscription s, final Object event) {
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		Runnable call = new Runnable() {
			@Override
			public void run() {
				invoke(s, event);
			}
		};
		switch (s.threadMode) {
			case MAIN:
				if (onMain) {
					call.run();
				} else {
					mainHandler.post(call);
				}
				break;
			case MAIN_ORDERED:
				mainHandler.post(call);
				break;
			case BACKGROUND:
				if (onMain) {
					executor.execute(call);
				} else {
					call.run();
				}
				break;
			case ASYNC:
				executor.execute(call);
				break;
			default:
				call.run();
				break;
		}
	}

	private void invoke(Subscription s, Object event) {
		try {
			s.method.invoke(s.subscriber, event);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class " + s.subscriber.getClass(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Unexpected exception", e);
		}
	}
}
