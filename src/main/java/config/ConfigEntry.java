package config;

/** One configuration entry: its key, value and group, and the kind of entry (19 the default one). */
public final class ConfigEntry {
    public final String key;
    public final String value;
    public final String group;
    public final int kind;

    public ConfigEntry(String key, String value, String group, int kind) {
        this.key = key;
        this.value = value;
        this.group = group;
        this.kind = kind;
    }
}
