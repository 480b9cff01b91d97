package app.model;

import java.text.Collator;
import java.util.Comparator;

import app.appmanager.ApkChildItem;
import app.appmanager.AppItem;

/**
 * Orders the app manager's lists. Kinds 0 to 2 compare APK files (0 size, 1 name, 2 date), kinds 3
 * to 6 installed apps (3 size, 4 name, 5 last use, 6 how often used); descending reverses it.
 */
public final class AppComparator implements Comparator<Object> {
    public final boolean descending;
    public final int kind;
    private final Collator collator = Collator.getInstance();

    public AppComparator(boolean descending, int kind) {
        this.descending = descending;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        int result;
        switch (kind) {
            case 0:
                result = Long.compare(((ApkChildItem) first).apkSize, ((ApkChildItem) second).apkSize);
                break;
            case 1:
                result = compareNames(((ApkChildItem) first).appName, ((ApkChildItem) second).appName);
                break;
            case 2:
                result = Long.compare(((ApkChildItem) first).apkTime, ((ApkChildItem) second).apkTime);
                break;
            case 3:
                result = Long.compare(((AppItem) first).allSize, ((AppItem) second).allSize);
                break;
            case 4:
                result = compareNames(((AppItem) first).appName, ((AppItem) second).appName);
                break;
            case 5:
                result = Long.compare(((AppItem) first).lastUsedTime, ((AppItem) second).lastUsedTime);
                break;
            default:
                result = Integer.compare(AppItem.computeFrequency(((AppItem) first).lastUsedTime),
                        AppItem.computeFrequency(((AppItem) second).lastUsedTime));
                break;
        }
        return descending ? -result : result;
    }

    private int compareNames(String a, String b) {
        return collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
