/*
 * Keys handed to applySort to order the APK list.
 */
package app.apkmanager;

public enum SortOrder {
    Size,
    Date,
    Name,
    Freq
}
