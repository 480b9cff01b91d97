package reportmodel;

import android.content.Context;

import androidx.lifecycle.BaseViewModel;

import java.util.ArrayList;

import app.core2.AppGlobals;
import reportrecord.ReportRecord;

/**
 * State of the main report screen: the period shown (days 7, 14 or 30; range the manager's period
 * code 3, 2 or 1), each day's events per feature (records) and in total (counts, highlighted on
 * the chart), each feature's events and risks over the period (countsN, countsA) and the app
 * lists the cards compare (itemsA-D against itemsI). The screen opens on one week.
 */
public final class ReportViewModel extends BaseViewModel {
    public final Context context = AppGlobals.appContext;
    public int days = 7;
    public int range = 3;
    public ReportRecord[] records;
    public int[] counts;
    public int[] countsN;
    public int[] countsA;
    public ArrayList highlights;
    public ArrayList itemsI;
    public ArrayList itemsA;
    public ArrayList itemsB;
    public ArrayList itemsC;
    public ArrayList itemsD;

    /** Fills every slot with an empty day, so a placeholder chart draws zero bars. */
    public static void fillRecords(ReportRecord[] records) {
        for (int i = 0; i < records.length; i++) {
            records[i] = new ReportRecord();
        }
    }
}
