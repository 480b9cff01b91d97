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
    /** The APK list's group (AppListAdapter): its title, type, number of rows and their total size. */
    public String title;
    public int type;
    public int count;
    public long totalSize;
}
