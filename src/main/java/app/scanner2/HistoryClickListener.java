/*
 * Click handler for the history tab's two rows: the index given at construction picks the screen,
 * 0 opening the scan history activity and any other value the update log, each started through the
 * owning fragment.
 */
package app.scanner2;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanHistoryActivity;
import com.pelsavio.tmmssuite.consumer.scanner.threat.UpdateLog;

public final class HistoryClickListener implements View.OnClickListener {

    public final int index;
    public final HistoryFragment fragment;
    public final FragmentActivity activity;

    public HistoryClickListener(HistoryFragment historyFragment, FragmentActivity fragmentActivity, int i) {
        this.index = i;
        this.fragment = historyFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.index;
        FragmentActivity fragmentActivity = this.activity;
        Fragment fragment = this.fragment;
        // Only index 0 is matched; 1, or any other value, falls to the update log branch.
        switch (i2) {
            case 0:
                int i3 = HistoryFragment.defaultTab;
                // getClass() throws NullPointerException if the fragment is null, before any
                // intent is built.
                fragment.getClass();
                Intent intent = new Intent(fragmentActivity, ScanHistoryActivity.class);
                fragment.startActivity(intent);
                return;
            default:
                int i4 = HistoryFragment.defaultTab;
                fragment.getClass();
                Intent intent2 = new Intent(fragmentActivity, UpdateLog.class);
                fragment.startActivity(intent2);
                return;
        }
    }
}
