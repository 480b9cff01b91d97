/*
 * Immutable value carrying a notification key, a package name, a URL and the matching BlockRule.
 * All four fields are set once in the constructor.
 */
package app.report2;

import rule.BlockRule;

public final class NotificationEvent {
    public final String notificationKey;
    public final String pkgName;
    public final String url;
    public final BlockRule entry;

    public NotificationEvent(String notificationKey, String pkgName, String url, BlockRule entry) {
        this.notificationKey = notificationKey;
        this.pkgName = pkgName;
        this.url = url;
        this.entry = entry;
    }

    /**
     * The text form leaves out notificationKey and shows only the package, the URL and the rule.
     */
    @Override
    public String toString() {
        String pkgName = this.pkgName;
        String url = this.url;
        BlockRule entry = this.entry;
        String s = "pkgName: " + pkgName + ", url: " + url + ", entry: [" + entry + "]";
        return s;
    }
}
