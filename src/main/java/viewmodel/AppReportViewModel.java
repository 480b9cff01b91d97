package viewmodel;

import android.content.Context;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

import app.core2.AppGlobals;

/**
 * State of the app scan report screen, kept across configuration changes: the period
 * (timeFrameType 1 = 30 days, 2 = 14 days, other = 7 days), apps scanned per day (dayCounts),
 * risky apps per day (dailyCounts, highlighted on the chart), the scans of each kind (totals:
 * install-time, real-time, manual) and their sum, and the risky apps each kind found (listA-C).
 */
public final class AppReportViewModel extends BaseViewModel {
    public final Context context = AppGlobals.appContext;
    public int timeFrameType = 3;
    public int[] dayCounts;
    public int[] dailyCounts;
    public int[] totals;
    public int total;
    public ArrayList listA;
    public ArrayList listB;
    public ArrayList listC;
    public ArrayList highlights;
}
