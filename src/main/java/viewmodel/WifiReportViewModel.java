package viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

/**
 * State of the Wi-Fi report screen: the period (timeFrame), checks and issues per day, the chart
 * highlights, the networks checked (entity.WifiRiskGroup) and the checks in total.
 */
public final class WifiReportViewModel extends BaseViewModel {
    public int timeFrame = 3;
    public int[] dailyCounts;
    public int[] highlightCounts;
    public ArrayList highlights;
    public ArrayList records;
    public int total;
}
