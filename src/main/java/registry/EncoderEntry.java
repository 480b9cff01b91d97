package registry;

import encoding.DataEncoder;

/** The encoder registered for one data class. */
public final class EncoderEntry {
    public final Class<?> dataClass;
    public final DataEncoder<?> encoder;

    public <T> EncoderEntry(Class<T> dataClass, DataEncoder<T> encoder) {
        this.dataClass = dataClass;
        this.encoder = encoder;
    }
}
