package viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

/**
 * State of the pay guard report screen: the period (timeFrame), guarded sessions and risks per
 * day, the chart highlights, the guarded apps (entity.ScanResultItem) and their total count.
 */
public final class PayGuardViewModel extends BaseViewModel {
    public int timeFrame = 3;
    public int[] dailyScanCounts;
    public int[] dailyRiskCounts;
    public ArrayList highlights;
    public ArrayList itemList;
    public int totalCount;
}
