package entity;

/** A display row of the pay guard report: viewType 0 an app (scan set), 1 a risk under it (item set). */
public final class ScanResultRow {
    public final int viewType;
    public final ScanResultItem scan;
    public final ScanEventItem item;

    public ScanResultRow(int viewType, ScanResultItem scan, ScanEventItem item) {
        this.viewType = viewType;
        this.scan = scan;
        this.item = item;
    }
}
