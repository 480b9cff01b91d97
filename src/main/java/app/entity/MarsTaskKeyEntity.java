/*
 * Immutable key for a task, identified by a name, version code, file size, modification time and
 * key string. equals checks name, versionCode, fileSize, lastModified and key in that order and
 * stops at the first mismatch. hashCode mixes the same five fields with multiplier 31.
 */
package app.entity;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class MarsTaskKeyEntity {
    public final String name;
    public final int versionCode;
    public final long fileSize;
    public final long lastModified;
    public final String key;

    /**
     * The argument order differs from the field order: name and key are the last two parameters,
     * so callers must not pass them first.
     */
    public MarsTaskKeyEntity(int versionCode, long fileSize, long lastModified, String name, String key) {
        super();
        this.name = name;
        this.versionCode = versionCode;
        this.fileSize = fileSize;
        this.lastModified = lastModified;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof MarsTaskKeyEntity) {
            if (RuntimeHelpers.b(name, ((MarsTaskKeyEntity) o).name)) {
                if (versionCode != ((MarsTaskKeyEntity) o).versionCode) {
                    return false;
                }
                if (fileSize != ((MarsTaskKeyEntity) o).fileSize) {
                    return false;
                }
                if (lastModified != ((MarsTaskKeyEntity) o).lastModified) {
                    return false;
                }
                if (RuntimeHelpers.b(key, ((MarsTaskKeyEntity) o).key)) {
                    return true;
                }
            }
            // Reached when the names or the keys fail the RuntimeHelpers.b check.
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Both name and key are dereferenced, so either being null throws here, unlike equals,
        // which passes nulls to RuntimeHelpers.b.
        int nameHash = name.hashCode();
        int version = versionCode;
        long size = fileSize;
        int shift = 32;
        int hash = (nameHash * 31 + version);
        // fileSize is folded to an int by XOR-ing its upper half into its lower half before it is
        // mixed in. lastModified is folded the same way on the next line.
        nameHash = hash * 31 + (int)(size ^ size >>> shift);
        hash = (nameHash * 31 + (int)(lastModified ^ lastModified >>> shift))
                * 31 + key.hashCode();

        return (hash);
    }

    @Override
    public final String toString() {
        return "MarsTaskKeyEntity(name=" + name + ", versionCode=" + versionCode + ", fileSize=" + fileSize + ", lastModified=" + lastModified + ", key=" + key + ")";
    }
}
