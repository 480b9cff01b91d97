/*
 * Filters file names for File.listFiles by mode: 0 tests a suffix ignoring case, 1 requires the
 * argument followed by a dot as the name's start, and any other mode matches the whole name
 * against a Pattern.
 */
package app.logstore;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class NameMatchFilter implements FilenameFilter {
    public final Serializable argument;
    public final int mode;

    public NameMatchFilter(String suffix) {
        this.mode = 0;
        // Lowercasing here pairs with lowercasing each name in accept, so ".ZIP" and ".zip" both
        // match.
        this.argument = suffix.toLowerCase();
    }

    public NameMatchFilter(Serializable matchValue, int mode) {
        this.mode = mode;
        this.argument = matchValue;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (mode) {
            case 0:
                return name.toLowerCase().endsWith((String) argument);
            case 1:
                return name.startsWith((String) argument + ".");
            default:
                return ((Pattern) argument).matcher(name).matches();
        }
    }
}
