/*
 * Splits strings around every match of a compiled regular expression, with no cap on the number of
 * pieces.
 */
package app.text;

import app.shield.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PathSplitter implements Serializable {
    public final Pattern nativePattern;

    public PathSplitter(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        this.nativePattern = compile;
    }

    /**
     * Empty pieces are kept, including leading and trailing ones. With pattern / the input "a//b"
     * gives ["a", "", "b"] and "/a" gives ["", "a"]. Input with no match returns a one-element
     * list holding the whole input.
     */
    public final List split(final String input) {
        kotlin.text.StringsKt.requireNonNegativeLimit(0);
        final Matcher matcher = this.nativePattern.matcher(input);
        if (!matcher.find()) {
            return NetworkUtils.listOf(input.toString());
        }
        final ArrayList<String> list = new ArrayList<String>(10);
        int n2 = 0;
        do {
            list.add(input.subSequence(n2, matcher.start()).toString());
            n2 = matcher.end();
        } while (matcher.find());
        list.add(input.subSequence(n2, input.length()).toString());
        return list;
    }

    @Override
    public String toString() {
        final String string = this.nativePattern.toString();
        return string;
    }
}
