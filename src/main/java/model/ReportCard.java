package model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * An app of the web threat report: its icon, name (title) and package (key), the pages it opened
 * in the period (defaultCount, unless the adapter has a fresher count), the dangerous pages
 * blocked in it (riskItems, model.ReportRiskItem) and whether it is still installed.
 * Sorted by most blocked pages, then most pages, then by name.
 */
public final class ReportCard implements Comparable {
    public final Drawable icon;
    public final String title;
    public final String key;
    public final int defaultCount;
    public final List riskItems;
    public final boolean installed;

    public ReportCard(Drawable icon, String title, String key, int defaultCount, List riskItems, List installedPackages) {
        this.icon = icon;
        this.title = title;
        this.key = key;
        this.defaultCount = defaultCount;
        this.riskItems = riskItems;
        this.installed = installedPackages != null && installedPackages.contains(key);
    }

    @Override
    public int compareTo(Object obj) {
        ReportCard other = (ReportCard) obj;
        int risks = riskItems == null ? 0 : riskItems.size();
        int otherRisks = other.riskItems == null ? 0 : other.riskItems.size();
        if (risks != otherRisks) {
            return risks > otherRisks ? -1 : 1;
        }
        if (defaultCount != other.defaultCount) {
            return defaultCount > other.defaultCount ? -1 : 1;
        }
        return String.valueOf(title).compareTo(String.valueOf(other.title));
    }
}
