package app.constants2;

import android.graphics.drawable.Drawable;

/**
 * One installed app as shown in a EvriVo list; selected starts false.
 */
public final class AppEntry {
    public Drawable icon;
    public String label;
    public String packageName;
    public boolean selected = false;
}
