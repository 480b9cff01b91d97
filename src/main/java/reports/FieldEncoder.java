package reports;

import encoding.ObjectEncoder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Encodes a report model by writing each of its instance fields under the field's name.
 */
public class FieldEncoder implements ObjectEncoder<Object> {
    @Override
    public void encode(Object value, Map<String, Object> out) {
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || out.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    out.put(field.getName(), field.get(value));
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that cannot be read is left out
                }
            }
        }
    }
}
