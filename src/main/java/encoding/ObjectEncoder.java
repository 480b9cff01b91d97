package encoding;

import java.util.Map;

/**
 * Writes the fields of one value into a map of named properties.
 */
public interface ObjectEncoder<T> {
    void encode(T value, Map<String, Object> out);
}
