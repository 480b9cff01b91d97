/*
 * Selectable list entry holding an id, label, package name and icon.
 */
package app.list;

import android.graphics.drawable.Drawable;

public final class ReportItem2 {
    public final int id;
    public final String label;
    public final String packageName;
    public final Drawable icon;
    public boolean selected;

    public ReportItem2(int id, String label, String packageName, Drawable icon) {
        this.id = id;
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
        // Every new entry starts unselected, and selected is the only field that can change later.
        this.selected = false;
    }
}
