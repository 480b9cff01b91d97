package viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

/**
 * State of the notification scan report screen: the period (timeFrame), notifications scanned
 * and risky per day, their totals, the chart highlights and the risky notifications
 * (app.model.RiskItem, newest first).
 */
public final class NotificationViewModel extends BaseViewModel {
    public int timeFrame = 3;
    public int[] dailyScanCounts;
    public int[] dailyRiskCounts;
    public int localFbScanCount;
    public int localRiskCount;
    public ArrayList highlights;
    public ArrayList riskList;
}
