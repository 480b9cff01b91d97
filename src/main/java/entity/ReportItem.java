package entity;

/**
 * One risky app found by a scan, as listed under its scan kind in the app report: when it was
 * found, its package (name), the label stored at that time for an app since removed
 * (fallbackName), and the kind of risk (1 fraud, 2 PUA, 3 ransomware, 4 malware).
 * Sorted newest first; equal times by package.
 */
public final class ReportItem implements Comparable {
    public final long time;
    public final String name;
    public final String fallbackName;
    public final int type;

    public ReportItem(long time, String name, String fallbackName, int type) {
        this.time = time;
        this.name = name;
        this.fallbackName = fallbackName;
        this.type = type;
    }

    @Override
    public int compareTo(Object obj) {
        ReportItem other = (ReportItem) obj;
        if (time != other.time) {
            return time > other.time ? -1 : 1;
        }
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
