/*
 * Split sequence that stores the input, a start index, a limit and a match-finding function. Each
 * iterator call builds a new SplitIterator from this object, so iterators do not share position.
 */
package app.text;

import functions.SuspendFunction2;

import java.util.Iterator;

import sequences.Sequence;

public final class SplitSequence implements Sequence {
    public final CharSequence input;
    public final int limit;
    public final SuspendFunction2 nextMatch;
    public final int startIndex;

    public SplitSequence(CharSequence input, int startIndex, int limit, NextMatchFunction nextMatch) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.nextMatch = nextMatch;
    }

    @Override
    public Iterator iterator() {
        return new SplitIterator(this);
    }
}
