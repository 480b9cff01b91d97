/*
 * Serializable rectangle of int left, top, width and height. toString prints all four with labels,
 * for example Left: 0, Top: 0, Width: 100, Height: 50.
 */
package app.lock;

import java.io.Serializable;

public final class ViewBounds
implements Serializable {
    public int height;
    public int left;
    public int top;
    public int width;

    public final String toString() {
        return "Left: " + this.left + ", Top: " + this.top + ", Width: " + this.width + ", Height: " + this.height;
    }
}
