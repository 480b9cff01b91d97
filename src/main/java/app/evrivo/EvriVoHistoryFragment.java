/*
 * Fragment that lists history entries in a RecyclerView, with onCreateView building the list
 * around an EvriVoAdapter. Each onResume creates the TaskHelper once, registers it as the data
 * layer's history listener, and submits two preload tasks. It then covers the screen with a mask
 * unless the needed permissions are granted. onDestroyView undoes this by dropping pending handler
 * work, clearing the shared row pool and unregistering the listener.
 */
package app.evrivo;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.antitheft.ui.TaskHelper;
import app.constants2.EvriVoDataLayer;
import app.constants2.PreloadTask;
import app.constants2.RowViewPool;
import app.icon.PermissionUtils2;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import report.detail.EvriVoAdapter;

import java.util.HashSet;

public class EvriVoHistoryFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public EvriVoAdapter adapter;
    public TextView emptyView;
    public final Handler handler = new Handler();
    public LinearLayout rootLayout;
    public RecyclerView recyclerView;
    public TaskHelper presenter;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frag_evrivo_history, viewGroup, false);
        this.rootLayout = (LinearLayout) inflate.findViewById(R.id.ll_evrivo_history_root);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_history);
        this.emptyView = (TextView) inflate.findViewById(R.id.empty);
        this.adapter = new EvriVoAdapter(this, getActivity());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getBoolean("EXTRA_IS_SHORTCUT");
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message, so none run against a destroyed
        // view.
        this.handler.removeCallbacksAndMessages(null);
        RowViewPool rowViewPool = RowViewPool.getInstance();
        // The singleton pool's two sets are cleared while holding its lock.
        synchronized (rowViewPool) {
            ((HashSet) rowViewPool.first).clear();
            ((HashSet) rowViewPool.second).clear();
        }
        // Unregistering stops the data layer from calling back into this fragment's presenter once
        // the view is gone, and onResume sets it again.
        EvriVoDataLayer.getInstance().historyListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.presenter == null) {
            this.presenter = new TaskHelper(this);
        }
        TaskHelper taskHelper = this.presenter;
        EvriVoDataLayer dataLayer = (EvriVoDataLayer) taskHelper.state;
        dataLayer.historyListener = taskHelper;
        // Two preload tasks are queued on each resume, after the listener has been set.
        dataLayer.submitTask(new PreloadTask(dataLayer, 2));
        dataLayer.submitTask(new PreloadTask(dataLayer, 3));
        // The mask is cleared only when usage access, overlay permission and accessibility are all
        // granted and, on API 26 and later, fine location too; any missing one puts the mask on
        // instead. Foreground on a LinearLayout needs API 23, so older devices skip both.
        if (PermissionUtils2.hasUsageStatsAccess(getActivity()) && PermissionUtils2.canDrawOverlays(getActivity()) && PermissionUtils2.isAccessibilityEnabled()) {
            if (Build.VERSION.SDK_INT < 26 || PermissionUtils2.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    this.rootLayout.setForeground(null);
                    return;
                } else {
                    return;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            this.rootLayout.setForeground(getResources().getDrawable(R.drawable.img_disable_mask));
        }
    }
}
