/*
 * Pair of strings that the two-argument constructor stamps with the creation time in milliseconds;
 * the empty constructor leaves the time at 0.
 */
package app.scanresult;

public final class TimestampedPair
{
    public long timeMillis;
    public String first;
    public String second;

    public TimestampedPair(String first, String second)
    {
        this.first = first;
        this.second = second;
        this.timeMillis = System.currentTimeMillis();
    }

    public TimestampedPair()
    {
    }
}
