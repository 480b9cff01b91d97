/*
 * Holds a fixed width and height alongside a count and a total that callers change, both starting
 * at zero.
 */
package app.icon;

public final class SizeCounter {
    public int count = 0;
    public final float height;
    public int total = 0;
    public final float width;

    public SizeCounter(float f, float f2) {
        this.width = f;
        this.height = f2;
    }
}
