package app.cache;

/**
 * Ordering key for entries. A later timestamp sorts first, and equal timestamps are settled by
 * priority and flag.
 */
public final class EntrySortKey implements Comparable {

    public final int priority;
    public final int timestamp;
    public final int index;
    public final boolean flagged;

    @Override
    
    public final int compareTo(Object obj) {
        EntrySortKey abstractSortKey = (EntrySortKey) obj;
        EntrySortKey abstractSortKey2 = this;
        // A smaller timestamp places this key after the other one, which gives descending time
        // order.
        if (abstractSortKey2.timestamp < abstractSortKey.timestamp) {
            return 1;
        }
        // Equal timestamps and priorities are equal keys, with the flag deciding only between
        // nonzero priorities.
        if (abstractSortKey2.timestamp == abstractSortKey.timestamp && abstractSortKey2.priority == abstractSortKey.priority
                && (abstractSortKey2.priority == 0 || abstractSortKey2.flagged == abstractSortKey.flagged)) {
            return 0;
        }
        // When timestamps are equal and this key has a nonzero priority, it goes after a key whose
        // priority is 0. Otherwise, a flagged key goes before an unflagged one, and if the flags
        // match, the higher priority goes after.
        if (abstractSortKey2.timestamp == abstractSortKey.timestamp && abstractSortKey2.priority != 0) {
            if (abstractSortKey.priority == 0) {
                return 1;
            }
            if (!(abstractSortKey2.flagged && !abstractSortKey.flagged) && ((!abstractSortKey2.flagged && abstractSortKey.flagged) || abstractSortKey2.priority >= abstractSortKey.priority)) {
                return 1;
            }
        }
        return -1;
    }

    public EntrySortKey(int priority, int timestamp, int index, boolean flagged) {
        this.priority = priority;
        this.timestamp = timestamp;
        this.index = index;
        this.flagged = flagged;
    }

}
