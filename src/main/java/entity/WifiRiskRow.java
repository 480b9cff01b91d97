package entity;

/** A display row of the Wi-Fi report: viewType 0 a network (group set), 1 a risk on it (risk set). */
public final class WifiRiskRow {
    public final int viewType;
    public final WifiRiskGroup group;
    public final WifiRiskEvent risk;

    public WifiRiskRow(int viewType, WifiRiskGroup group, WifiRiskEvent risk) {
        this.viewType = viewType;
        this.group = group;
        this.risk = risk;
    }
}
