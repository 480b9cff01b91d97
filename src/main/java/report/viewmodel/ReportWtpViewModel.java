package report.viewmodel;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State of the web threat report screen for one page type (4 browsers, 5 email apps, 6 social
 * apps, other values the remaining apps): the period (timeFrame), installed and protected apps,
 * the apps of each group, pages opened per app (pkgCounts), blocked pages per app (appRecords),
 * pages and blocked pages per day, the app cards, the chart highlights and the total.
 */
public final class ReportWtpViewModel extends BaseViewModel {
    public int timeFrame = 3;
    public int pageType = 4;
    public ArrayList installed;
    public ArrayList protectedApps;
    public ArrayList browserPkgs;
    public ArrayList emailPkgs;
    public ArrayList socialPkgs;
    public ArrayList otherPkgs;
    public HashMap pkgCounts;
    public HashMap appRecords;
    public int[] dailyCounts;
    public int[] highlightCounts;
    public ArrayList cards;
    public ArrayList highlights;
    public int total;
}
