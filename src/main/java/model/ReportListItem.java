package model;

/** A display row of the web threat report: type 0 an app (card set), 1 a blocked page (riskItem set). */
public final class ReportListItem {
    public final int type;
    public final ReportCard card;
    public final ReportRiskItem riskItem;

    public ReportListItem(int type, ReportCard card, ReportRiskItem riskItem) {
        this.type = type;
        this.card = card;
        this.riskItem = riskItem;
    }
}
