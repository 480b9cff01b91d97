/*
 * Bundles an index with a report card and a risk item from the model package, all set once at
 * construction.
 */
package app.list;

import model.ReportRiskItem;

public final class ReportListItem {
    public final int index;
    public final ReportCard icon;
    public final ReportRiskItem extra;

    public ReportListItem(int index, ReportCard icon, ReportRiskItem extra) {
        this.index = index;
        this.icon = icon;
        this.extra = extra;
    }
}
