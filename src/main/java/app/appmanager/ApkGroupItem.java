package app.appmanager;

import android.view.View;

/**
 * Plain data holder; fields start at Java defaults of zero and null.
 */
public final class ApkGroupItem {
    public String name;
    public int state;
    public long size;
    public View view;
}
