package report.viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

/**
 * State of the call block report screen: the period (timeFrameType), calls per day (dayCounts),
 * blocked calls per day (dailyCounts, highlighted), and the totals of both over the period
 * (rangeTotal, scanCount).
 */
public final class ReportCallViewModel extends BaseViewModel {
    public int timeFrameType = 3;
    public int[] dayCounts;
    public int[] dailyCounts;
    public int rangeTotal;
    public int scanCount;
    public ArrayList highlights;
}
