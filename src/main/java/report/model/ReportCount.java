package report.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * A counted row of a report list: an app, a site category, a Wi-Fi network or a threat type, with
 * how often it came up in the chosen period, how many of those were risks, and when it last came up.
 */
public final class ReportCount {
    public final String key;
    public String label;
    public int count;
    public int riskCount;
    public long lastTime;
    public Drawable icon;

    public ReportCount(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public ReportCount copy() {
        ReportCount c = new ReportCount(key, label);
        c.count = count;
        c.riskCount = riskCount;
        c.lastTime = lastTime;
        c.icon = icon;
        return c;
    }

    /** Adds the other row's counts; the later time, and the other's label or icon where this has none. */
    public void addFrom(ReportCount other) {
        count += other.count;
        riskCount += other.riskCount;
        if (other.lastTime > lastTime) {
            lastTime = other.lastTime;
        }
        if (TextUtils.isEmpty(label)) {
            label = other.label;
        }
        if (icon == null) {
            icon = other.icon;
        }
    }
}
