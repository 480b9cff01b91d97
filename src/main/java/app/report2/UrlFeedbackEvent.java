/*
 * Immutable value pairing a BlockRule with a package name, a URL and a needReport flag. The
 * constructor takes the rule first, which differs from the field order.
 */
package app.report2;

import rule.BlockRule;

public final class UrlFeedbackEvent {
    public final String pkgName;
    public final String url;
    public final BlockRule entry;
    public final boolean needReport;

    public UrlFeedbackEvent(BlockRule entry, String packageName, String url, boolean needReport) {
        this.pkgName = packageName;
        this.url = url;
        this.entry = entry;
        this.needReport = needReport;
    }

    /**
     * The flag is appended last, so a true flag ends the text with "needReport: [true]".
     */
    @Override
    public String toString() {
        String pkgName = this.pkgName;
        String url = this.url;
        BlockRule entry = this.entry;
        String s = "pkgName: " + pkgName + ", url: " + url + ", entry: [" + entry + "], needReport: [";
        return s + this.needReport + "]";
    }
}
