package utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import entries.PackageIdEntry;

/** Builds read-only maps from lists of key/value entries. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The entries in their order; a later entry with the same key replaces an earlier one. */
    public static <K, V> Map<K, V> mapOf(PackageIdEntry<K, V>[] entries) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (PackageIdEntry<K, V> entry : entries) {
            map.put(entry.first, entry.second);
        }
        return Collections.unmodifiableMap(map);
    }
}
