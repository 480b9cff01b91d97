package entity;

/** A display row of the app report: viewType 0 head and 2 tail of a scan kind (app set), 1 a risky app (report set). */
public final class ReportRow {
    public final int viewType;
    public final ReportAppItem app;
    public final ReportItem report;

    public ReportRow(int viewType, ReportAppItem app, ReportItem report) {
        this.viewType = viewType;
        this.app = app;
        this.report = report;
    }
}
