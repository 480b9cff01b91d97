package util;

import java.util.concurrent.ConcurrentHashMap;

/** A holder of values by name, as the default callbacks' factory makes it (create()). */
public final class CategoryHolder {
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }
}
