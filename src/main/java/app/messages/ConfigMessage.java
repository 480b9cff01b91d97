package app.messages;

/** A configuration message: a key and its value. */
public final class ConfigMessage {
    public final String key;
    public final String value;

    public ConfigMessage(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
