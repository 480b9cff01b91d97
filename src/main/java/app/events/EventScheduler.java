package app.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Named app events ("network-change", for one) and the listeners that wait for them. A trigger
 * runs every listener registered for the name, in registration order, on the calling thread;
 * a failing listener does not stop the others.
 */
public final class EventScheduler {
    /** When an event was last triggered by a throttled caller (epoch ms). */
    public static volatile long lastTriggerTime = 0L;

    private static final HashMap<String, List<Runnable>> listeners = new HashMap<>();

    private EventScheduler() {}

    public static void register(String name, Runnable listener) {
        synchronized (listeners) {
            List<Runnable> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public static void unregister(String name, Runnable listener) {
        synchronized (listeners) {
            List<Runnable> list = listeners.get(name);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Runs the listeners of the event; returns how many ran without failing. */
    public static int trigger(String name) {
        List<Runnable> copy;
        synchronized (listeners) {
            List<Runnable> list = listeners.get(name);
            copy = list != null ? new ArrayList<>(list) : new ArrayList<Runnable>();
        }
        int ran = 0;
        for (Runnable r : copy) {
            try {
                r.run();
                ran++;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return ran;
    }
}
