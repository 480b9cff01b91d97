/*
 * Shows the result of an app scan: when the repository's issue list is empty it shows how many
 * apps were checked, otherwise it lists the issues in a RecyclerView. onCreateView binds the views
 * and registers with the event bus, and onResume and onEvriVoEvent reload the list and pick one of
 * the two displays. A package-removal collector, started once in onActivityCreated, hands each
 * event to ResultHandler mode 0. That handler drops the matching row and posts the package name,
 * which dbEventBus receives in the background before posting an EvriVoEvent that brings the reload
 * back to the main thread. The job field ties the collector to the fragment's life and is
 * cancelled in onDestroy.
 */
package app.evrivo;

import com.pelsavio.billingsecurity.ui.EvriVoEvent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants2.AppGuardRepository;
import app.core.CoroutineJobs;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.AppUtils;
import app.scan.task.ScanEventHandler;
import app.scan3.ScanStats;
import app.scanresult.ResultAdapter;

import antimalware.alert.view.ScanAlertNotifier;

import com.pelsavio.appmanager.util.PackageMonitor;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import config.Defaults;
import text.StringFormatter;
import popup.ErrorPopupHolder;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import kotlinx.coroutines.CompletableJob;

import org.greenrobot.eventbus.ThreadMode;

public class AppScanResultFragment extends Fragment {
    public static final String TAG;
    public FragmentActivity activity;
    public RelativeLayout okLayout;
    public AppScanResultBinding binding;
    /**
     * Parent job for the package-removal collector; cancelling it in onDestroy stops that
     * collector.
     */
    public final CompletableJob job = CoroutineJobs.createJob();
    public TextView countText;
    public ResultAdapter adapter;
    /**
     * Holds IssueInfo entries, which ResultHandler reads by pkgName; it is replaced wholesale on
     * each reload, and ResultHandler is the only code here that removes a single entry from it.
     */
    public ArrayList virusList;
    public RecyclerView virusRecyclerView;
    public PackageMonitor packageMonitor;
    /**
     * Stops onActivityCreated from launching a second collector when it runs again on this
     * retained instance (see setRetainInstance in onCreate).
     */
    private boolean collectorStarted;

    public AppScanResultFragment() {

    }

    /**
     * Receives the package name that ResultHandler mode 0 posts after removing a row. It runs on a
     * background thread, and the EvriVoEvent it posts ends in onEvriVoEvent on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void dbEventBus(String pkg) {
        TmmsLogger2.debugTagged(TAG, StringFormatter.concat("onPackageRemoved: ", pkg));
        ScanEventHandler.Companion.getSeptenary().handleProtectedDelete(pkg);
        ScanAlertNotifier.trackScanStatus(this.activity);
        EventBus.getDefault().post(new EvriVoEvent());
    }

    /**
     * Switches to list mode by hiding the OK panel and binding a fresh ResultAdapter over the
     * current virusList, so the adapter always sees the list that was read last.
     */
    public final void initView() {
        this.okLayout.setVisibility(8);
        this.virusRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.activity);
        this.virusRecyclerView.setLayoutManager(layoutManager);
        this.adapter = new ResultAdapter(this.activity, this.virusList);
        this.virusRecyclerView.setAdapter(this.adapter);
        // initView runs on every resume and on every EvriVoEvent that finds issues; the count
        // check keeps a second divider from being stacked on each call.
        if (this.virusRecyclerView.getItemDecorationCount() == 0) {
            this.virusRecyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this.activity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        }
        // The adapter is new on each call, so its click handler must be set again each time.
        this.adapter.clickHandler = new ErrorPopupHolder(this, 29);
    }

    /**
     * Switches to the empty state: the OK panel is shown and the RecyclerView's adapter is
     * dropped, while the adapter field keeps the last adapter. The count read from scanKv under
     * latest_scanned_count is passed with the singular and plural string ids to
     * AppUtils.getQuantityText.
     */
    public final void showScannedCount() {
        this.okLayout.setVisibility(0);
        this.virusRecyclerView.setAdapter(null);
        int defaultValue = Defaults.VALUE;
        int count = ScanStats.scanKv.e(0, "latest_scanned_count");
        this.countText.setText(AppUtils.getQuantityText(getActivity(), R.string.apps_checked_singular, R.string.apps_checked_non_singular, count));
        this.countText.setVisibility(0);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        TmmsLogger2.debugTagged(TAG, "onActivityCreated");
        this.activity = getActivity();
        // A new PackageMonitor is made and registered on each call; onDestroyView unregisters
        // whichever one the field holds at that time.
        this.packageMonitor = new PackageMonitor();
        this.packageMonitor.register(this.activity);
        if (!this.collectorStarted) {
            this.collectorStarted = true;
            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(
                    this.job, PackageRemovedEvent.class,
                    new ResultHandler(this, 0));
        }
    }

    /**
     * Looks up six required children in a fixed order and sets id before each lookup. If any
     * lookup returns null, the exception names that view's resource; for example, a missing
     * RecyclerView reports virus_recycler_view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        TmmsLogger2.debugTagged(TAG, "onCreateView");
        View inflate = inflater.inflate(R.layout.evrivo_result_app, container, false);
        int id = R.MenuIds.iv_app_scan_ok;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(R.MenuIds.iv_app_scan_ok, inflate);
        if (imageView != null) {
            id = R.MenuIds.rl_app_scan_ok;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder
                    .findChildViewById(R.MenuIds.rl_app_scan_ok, inflate);
            if (relativeLayout != null) {
                id = R.MenuIds.tv_app_scan_num_check;
                TextView textView = (TextView) ViewFinder
                        .findChildViewById(R.MenuIds.tv_app_scan_num_check, inflate);
                if (textView != null) {
                    id = R.MenuIds.tv_app_scan_ok;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(R.MenuIds.tv_app_scan_ok,
                            inflate);
                    if (textView2 != null) {
                        id = R.MenuIds.tv_wifi_status_title;
                        TextView textView3 = (TextView) ViewFinder
                                .findChildViewById(R.MenuIds.tv_wifi_status_title, inflate);
                        if (textView3 != null) {
                            id = R.MenuIds.virus_recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewFinder
                                    .findChildViewById(R.MenuIds.virus_recycler_view, inflate);
                            if (recyclerView != null) {
                                this.binding = new AppScanResultBinding((LinearLayout) inflate,
                                        imageView, relativeLayout, textView, textView2,
                                        textView3, recyclerView);
                                this.countText = textView;
                                this.okLayout = this.binding.okLayout;
                                this.virusRecyclerView = this.binding.virusRecyclerView;
                                // Registration happens only after every view is bound, because
                                // onEvriVoEvent touches okLayout and the RecyclerView;
                                // onDestroyView unregisters.
                                EventBus.getDefault().register(this);
                                return this.binding.rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id still holds that lookup's resource
        // id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CoroutineJobs.cancelJob(this.job);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        TmmsLogger2.debugTagged(TAG, "onCreate");
        super.onCreate(bundle);
        // Keeps this instance across configuration changes, so fields such as collectorStarted and
        // job carry over.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroyView() {
        TmmsLogger2.debugTagged(TAG, "onDestroyView");
        super.onDestroyView();
        // Only binding is cleared here; okLayout, countText and virusRecyclerView keep their
        // references until the next onCreateView replaces them.
        this.binding = null;
        EventBus.getDefault().unregister(this);
        if (this.packageMonitor != null) {
            this.packageMonitor.unregister();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvriVoEvent(EvriVoEvent event) {
        TmmsLogger2.debugTagged(TAG, "onEvriVoEvent");
        // Reloads from the repository. Note that showScannedCount detaches any earlier adapter
        // bound to the old list.
        this.virusList = AppGuardRepository.getInstance().getIssueList();
        if (this.virusList.size() == 0) {
            showScannedCount();
        } else {
            initView();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "onResume");
        // Re-reads the list on every resume, so rows removed while the fragment was paused are not
        // shown again; the choice between the two views matches onEvriVoEvent.
        this.virusList = AppGuardRepository.getInstance().getIssueList();
        if (this.virusList.size() == 0) {
            showScannedCount();
        } else {
            initView();
        }
    }

    static {
        // Tag for every log line in this fragment, and also used by ResultHandler mode 0.
        TAG = AppScope.tagOf(AppScanResultFragment.class);
    }
}
