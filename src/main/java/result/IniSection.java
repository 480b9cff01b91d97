package result;

import java.util.HashMap;

/**
 * One [section] of an ini text: its name and its KEY=value entries (keys upper-cased).
 */
public final class IniSection {
    public String name = "";
    public final HashMap<String, String> entries = new HashMap<>();

    public String get(String key) {
        return entries.get(key == null ? null : key.toUpperCase());
    }
}
