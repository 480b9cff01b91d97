/*
 * Sortable report entry with a priority, timestamp, mutable label and key. Its natural ordering
 * puts larger timestamps first, then labels alphabetically, with empty labels after non-empty
 * ones. Priority and key play no part in it.
 */
package app.list;

import android.text.TextUtils;

public final class ReportItem implements Comparable {
    public final int priority;
    public final long timestamp;
    public String label;
    public final String key;

    @Override
    public final int compareTo(Object obj) {
        ReportItem other = (ReportItem) obj;
        long timestamp1 = this.timestamp;
        long timestamp2 = other.timestamp;
        // Example: timestamp 200 against 100 skips the equal branch and returns -1, so the larger
        // timestamp sorts earlier.
        if (timestamp1 >= timestamp2) {
            if (timestamp1 == timestamp2) {
                if (TextUtils.isEmpty(this.label)) {
                    return 1;
                }
                if (!TextUtils.isEmpty(other.label)) {
                    return this.label.compareTo(other.label);
                }
            }
            return -1;
        }
        return 1;
    }

    public ReportItem(int priority, long timestamp, String label, String key) {
        this.label = label;
        this.key = key;
        this.priority = priority;
        this.timestamp = timestamp;
    }
}
