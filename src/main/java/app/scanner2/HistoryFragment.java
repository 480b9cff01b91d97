/*
 * Fragment showing scan and update history counts with two tappable rows. onActivityCreated
 * creates the view models, attaches a HistoryCountObserver for each count and a
 * HistoryClickListener for each row, and onResume asks the scan view model to refresh on every
 * resume after the first. The observers write into scanLogCount and updateCount, which are looked
 * up in the same method after the observers are registered, so those fields must be set by the
 * time a value is delivered.
 */
package app.scanner2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.results.ScanHistoryViewModel;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class HistoryFragment extends Fragment {

    public static final int defaultTab = 0;
    public TextView scanLogCount = null;
    public TextView updateCount = null;
    public ScanHistoryViewModel viewModel;
    /**
     * False until the first onResume, so that first resume skips the refresh because the view
     * model was just built in onActivityCreated.
     */
    public boolean resumed = false;

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.viewModel = new ScanHistoryViewModel();

        // 監聽掃描歷史記錄變化
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        HistoryCountObserver scanObserver = new HistoryCountObserver(this, 0);
        this.viewModel.getHistoryObserver().observe(viewLifecycleOwner, scanObserver);

        // 監聽更新歷史記錄變化
        UpdateLogViewModel updateLogViewModel = new UpdateLogViewModel();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        HistoryCountObserver updateObserver = new HistoryCountObserver(this, 1);
        updateLogViewModel.getUpdateLogs().observe(viewLifecycleOwner2, updateObserver);

        // Views are found through the activity's hierarchy; with no activity, no click listeners
        // are set and both count TextViews stay null.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            View viewById = (LinearLayout) activity.findViewById(R.id.ll_scan_history);
            View viewById2 = (LinearLayout) activity.findViewById(R.id.ll_update_history);

            // 掃描歷史記錄顯示
            scanLogCount = (TextView) activity.findViewById(R.id.tv_scan_log_number);
            // 更新歷史記錄顯示
            updateCount = (TextView) activity.findViewById(R.id.tv_update_number);
            
            // 掃描歷史記錄按鈕監聽器
            HistoryClickListener scanHistoryListener = new HistoryClickListener(this, activity, 0);
            viewById.setOnClickListener(new ClickListenerWrapper(scanHistoryListener));
            
            // 更新歷史記錄按鈕監聽器
            HistoryClickListener updateHistoryListener = new HistoryClickListener(this, activity, 1);
            viewById2.setOnClickListener(new ClickListenerWrapper(updateHistoryListener));
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.threat_log, viewGroup, false);
    }

    public final void onResume() {
        super.onResume();
        if (this.resumed) {
            ScanHistoryViewModel scanHistoryViewModel = this.viewModel;
            if (scanHistoryViewModel != null) {
                scanHistoryViewModel.refresh();
            }
        }
        this.resumed = true;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps viewModel and resumed across recreation of the host
        // activity, so after such a recreation even the first onResume calls refresh.
        setRetainInstance(true);
    }
}
