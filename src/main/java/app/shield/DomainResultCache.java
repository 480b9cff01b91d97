/*
 * Caches scan results by reduced domain and throttles rapid access per uid. put and get both pass
 * the host through toRegisteredDomain, so subdomains share one entry.
 */
package app.shield;

import android.util.SparseArray;
import android.util.SparseIntArray;

import app.core2.LruCache2;
import rule.ScanRule;

public abstract class DomainResultCache {
    public static final SparseArray lastAccessTimes = new SparseArray();
    public static final SparseIntArray accessCounts = new SparseIntArray();
    public static final LruCache2 resultCache = new LruCache2(1000, true);

    public static synchronized void put(String str, ScanRule scanRule) {
        // Hosts containing the fixed excluded string are never stored.
        if (!str.contains("winshipway.com")) {
            resultCache.put(toRegisteredDomain(str), scanRule);
        }
    }

    public static synchronized boolean isRateLimited(int uid) {
        if (uid < 0) {
            return false;
        }
        int i;
        long currentTimeMillis = System.currentTimeMillis();
        long longValue = (Long) lastAccessTimes.get(uid, 0L);
        boolean limited = false;
        i = 0;
        int value = accessCounts.get(uid, 0);

        // Calls within 200 ms of the previous one extend a streak, and a larger gap resets it to
        // 0. With rapid calls the counts run 0, 1, 2, 3, 4, and the sixth call, reaching 5, is the
        // first limited. Negative uids are never limited.
        if (currentTimeMillis - longValue <= 200) {
            limited = true;
            i = value + 1;
            if (i <= 4) {
                limited = false;
            }
        }
        lastAccessTimes.put(uid, currentTimeMillis);
        accessCounts.put(uid, i);
        return limited;
    }

    public static synchronized void clear() {
        resultCache.clear();
    }

    public static String toRegisteredDomain(String str) {
        String[] split = str.split("\\.");
        // Keeps the last two labels unless the second-to-last has at most three characters. For
        // example, w.abcd.ef gives abcd.ef and w.abc.de.fg gives abc.de.fg; hosts with fewer than
        // three labels are returned unchanged.
        if (split.length >= 3) {
            return split[split.length - 2].length() > 3
                    ? split[split.length - 2] + "." + split[split.length - 1]
                    : split[split.length - 3] + "." + split[split.length - 2] + "." + split[split.length - 1];
        }
        return str;
    }

    public static synchronized ScanRule get(String str) {
        return (ScanRule) resultCache.get(toRegisteredDomain(str));
    }

}
