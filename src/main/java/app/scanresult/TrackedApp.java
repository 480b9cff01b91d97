/*
 * Plain holder for an app label and an integer code, with no behaviour of its own.
 */
package app.scanresult;

public final class TrackedApp
{
    public String label;
    public int code;
}
