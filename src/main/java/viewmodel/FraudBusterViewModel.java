package viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

/**
 * State of the fraud SMS report screen: the period (timeFrame), messages checked and found to be
 * spam per day, their totals and the chart highlights.
 */
public final class FraudBusterViewModel extends BaseViewModel {
    public int timeFrame = 3;
    public int[] dailyScanCounts;
    public int[] dailyRiskCounts;
    public int localFbScanCount;
    public int localRiskCount;
    public ArrayList highlights;
}
