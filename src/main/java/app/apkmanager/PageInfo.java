/*
 * Pairs a tab's title with the fragment class for that page.
 */
package app.apkmanager;

public final class PageInfo {

    public final Class fragmentClass;
    public final String title;

    public PageInfo(String title, Class fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
    }
}
