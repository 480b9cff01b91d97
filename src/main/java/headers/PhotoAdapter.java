package headers;

import java.util.Arrays;

/** Built HTTP headers: an immutable list of name, value, name, value... */
public final class PhotoAdapter {
    private final String[] namesAndValues;

    public PhotoAdapter(String[] namesAndValues) {
        this.namesAndValues = namesAndValues.clone();
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /** The last value given for the name (names compare without case), or null. */
    public String get(String name) {
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PhotoAdapter && Arrays.equals(((PhotoAdapter) other).namesAndValues, namesAndValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(namesAndValues);
    }
}
