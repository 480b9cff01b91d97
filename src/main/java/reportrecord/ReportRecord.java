package reportrecord;

/**
 * One day of the security report: how many events each feature recorded that day. The main
 * report chart stacks the nine counts in one bar (ninthCount at the bottom of the array, firstCount
 * at its end); the feature of each count is given by ReportUIDataContainer's FEATURE_ constants
 * (first = feature 0, ..., ninth = feature 8).
 */
public final class ReportRecord {
    public int firstCount;
    public int secondCount;
    public int thirdCount;
    public int fourthCount;
    public int fifthCount;
    public int sixthCount;
    public int seventhCount;
    public int eighthCount;
    public int ninthCount;

    public ReportRecord() {
    }

    /** Adds one event of the given feature (0 to 8); other features have no slot in a day. */
    public final void add(int feature, int amount) {
        switch (feature) {
            case 0: firstCount += amount; break;
            case 1: secondCount += amount; break;
            case 2: thirdCount += amount; break;
            case 3: fourthCount += amount; break;
            case 4: fifthCount += amount; break;
            case 5: sixthCount += amount; break;
            case 6: seventhCount += amount; break;
            case 7: eighthCount += amount; break;
            case 8: ninthCount += amount; break;
            default: break;
        }
    }

    /** A new record holding the sum of both days; a null side counts as an empty day. */
    public static ReportRecord sum(ReportRecord first, ReportRecord second) {
        ReportRecord result = new ReportRecord();
        ReportRecord[] both = {first, second};
        for (ReportRecord r : both) {
            if (r == null) {
                continue;
            }
            result.firstCount += r.firstCount;
            result.secondCount += r.secondCount;
            result.thirdCount += r.thirdCount;
            result.fourthCount += r.fourthCount;
            result.fifthCount += r.fifthCount;
            result.sixthCount += r.sixthCount;
            result.seventhCount += r.seventhCount;
            result.eighthCount += r.eighthCount;
            result.ninthCount += r.ninthCount;
        }
        return result;
    }

    public final int total() {
        return firstCount + secondCount + thirdCount + fourthCount + fifthCount + sixthCount + seventhCount + eighthCount + ninthCount;
    }
}
