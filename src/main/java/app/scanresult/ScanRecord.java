/*
 * Plain record of a label, a level and a count, with the count starting at zero.
 */
package app.scanresult;

public final class ScanRecord
{
    public int level;
    public int count = 0;
    public String label;
}
