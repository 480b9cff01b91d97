package encoding;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one encoder per type, and encodes values with the encoder registered for their class.
 */
public class EncoderRegistry {
    private final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();

    public <T> EncoderRegistry register(Class<T> type, ObjectEncoder<? super T> encoder) {
        encoders.put(type, encoder);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> ObjectEncoder<? super T> encoderFor(Class<T> type) {
        return (ObjectEncoder<? super T>) encoders.get(type);
    }

    /**
     * Encodes the value with the encoder registered for its class; a value of an unregistered
     * class throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> encode(Object value) {
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) encoders.get(value.getClass());
        if (encoder == null) {
            throw new IllegalArgumentException("No encoder for " + value.getClass());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        encoder.encode(value, out);
        return out;
    }
}
