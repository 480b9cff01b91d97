/*
 * Dotted numeric version that orders part by part as integers, counting missing trailing parts as
 * zero. Equality follows that ordering, and hashCode normalizes the string so it stays consistent
 * with equality.
 */
package app.version;

public final class Version implements Comparable {

    public final String versionString;

    public Version(String version) {
        // Accepts only digits separated by single dots, such as 1.2.10; an empty string, 1..2,
        // 1.2. and v1 all throw.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }
        this.versionString = version;
    }

    public final int compareWith(Version other) {
        if (other == null) {
            // Any version ranks above null.
            return 1;
        } else {
            String[] thisParts = this.versionString.split("\\.");
            String[] thatParts = other.versionString.split("\\.");
            // The shorter side is padded with 0 parts, so 1.2 against 1.2.0 gives 0, and 1.10
            // against 1.9 gives 1 because 10 > 9.
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart;
                if (i < thisParts.length) {
                    // A part beyond int range makes parseInt throw NumberFormatException.
                    thisPart = Integer.parseInt(thisParts[i]);
                } else {
                    thisPart = 0;
                }
                int thatPart;
                if (i < thatParts.length) {
                    thatPart = Integer.parseInt(thatParts[i]);
                } else {
                    thatPart = 0;
                }
                if (thisPart < thatPart) {
                    return -1;
                }
                if (thisPart > thatPart) {
                    return 1;
                }
            }
            return 0;
        }
    }

    public final int compareTo(Object other) {
        // A non-Version argument throws ClassCastException, and null gives 1.
        return compareWith((Version) other);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        Version version = (Version) other;
        // Equality uses the numeric comparison, so 1.0 equals 1 and 01.2 equals 1.2.
        return compareWith(version) == 0;
    }

    /**
     * Consistent with equals: leading zeros in parts and trailing zero parts do not affect the hash.
     */
    public final int hashCode() {
        String[] parts = versionString.split("\\.");
        int end = parts.length;
        // For 1.02.0 the trailing 0 is dropped here and 02 is stripped to 2 below, so it hashes
        // like 1.2.
        while (end > 0 && parts[end - 1].matches("0+")) {
            end--;
        }
        int hash = 1;
        for (int i = 0; i < end; i++) {
            // The lookahead keeps at least one character, so 00 becomes 0 rather than empty and
            // hashes like a plain 0.
            hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        }
        return hash;
    }

}
