package app.lock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import app.applock2.AppLockCallbacks;
import app.applock2.AppLockPrefs;
import app.icon.PermissionUtils2;
import app.lock.gateway.PermissionAlertBinding;
import app.ui.bindings.HomeScreenBinding;
import callblock.CallblockAddContactBinding;
import jd.usage.ScanUsageDao;

import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

/**
 * The App Lock page of parental controls: the switch that turns App Lock on, the alert bar shown
 * while a permission it needs is missing, the sort button, and the grid of installed apps, each
 * with its lock mark (tapping an app locks or unlocks it). The list lives in {@link AppLockViewModel}.
 */
public class AppLockFragment extends Fragment implements AppLockView {
    /** Set once the user was warned that App Lock needs its permissions. */
    public static boolean sWarned;
    /** Set while one of this page's dialogs is on screen. */
    public static boolean dialogShowing;
    /** Set once the page was created in this process. */
    public static boolean initMarker;

    public HomeScreenBinding binding;
    public AppLockViewModel viewModel;
    public TargetHolder changeListener;
    public RecyclerView.Adapter<AppItemRow> adapter;

    public final AppLockViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(AppLockViewModel.class);
        }
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initMarker = true;
        View root = inflater.inflate(R.layout.parental_controls_app_lock_fragment, container, false);
        LinearLayout tipLayout = root.findViewById(R.id.switch_tip);
        ScanUsageDao switchTip = new ScanUsageDao(tipLayout, (ImageView) root.findViewById(R.id.img_arrow_up),
                (ImageView) root.findViewById(R.id.img_arrow_down), tipLayout);
        binding = new HomeScreenBinding(root, switchTip,
                CallblockAddContactBinding.bind(root.findViewById(R.id.hint_layout)),
                (RecyclerView) root.findViewById(R.id.rv_app_list),
                (ImageView) root.findViewById(R.id.img_sort),
                (ImageView) root.findViewById(R.id.img_banner),
                (LinearLayout) root.findViewById(R.id.ll_header),
                (LinearLayout) root.findViewById(R.id.ll_footer),
                root.findViewById(R.id.divider),
                (FrameLayout) root.findViewById(R.id.layout_content),
                (LinearLayout) root.findViewById(R.id.ll_action_row),
                (LinearLayout) root.findViewById(R.id.ll_status),
                root.findViewById(R.id.separator),
                (RelativeLayout) root.findViewById(R.id.layout_switcher),
                null,
                PermissionAlertBinding.bind(root.findViewById(R.id.perm_alert_bar)),
                (Switcher) root.findViewById(R.id.switcher_app_lock),
                (TextView) root.findViewById(R.id.tv_title),
                (TextView) root.findViewById(R.id.tv_desc),
                (TextView) root.findViewById(R.id.tv_locked_count));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AppLockViewModel model = getViewModel();
        model.boundView = this;
        changeListener = new TargetHolder(model);
        AppLockCallbacks.changeListeners.add(changeListener);

        Switcher switcher = (Switcher) binding.switcher;
        switcher.setChecked(AppLockPrefs.isEnabled());
        switcher.listener = (v, checked, fromUser) -> {
            if (fromUser) {
                setAppLockEnabled(checked);
            }
        };

        binding.logoImage.setImageResource(model.sortOrder == 1 ? R.drawable.btn_sort_lock : R.drawable.btn_sort_lock_active);
        binding.logoImage.setOnClickListener(new AppLockClickListener(this, 2));

        RecyclerView list = (RecyclerView) binding.recyclerView;
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new AppItemAdapter(model);
        list.setAdapter(adapter);
        model.getAppListLiveData().observe(getViewLifecycleOwner(), apps -> adapter.notifyDataSetChanged());
        model.getCheckedCountLiveData().observe(getViewLifecycleOwner(),
                count -> binding.captionText.setText(getString(R.string.app_lock_locked_count, count)));
        if (model.getAppList().isEmpty()) {
            InstalledAppsLoaderKt.loadInstalledApps(model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePermissionAlert();
    }

    @Override
    public void onDestroyView() {
        AppLockCallbacks.removeAppLockChangeListener(changeListener);
        if (viewModel != null && viewModel.boundView == this) {
            viewModel.boundView = null;
        }
        binding = null;
        super.onDestroyView();
    }

    /** Turns App Lock on or off; on needs the overlay and usage permissions first. */
    public final void setAppLockEnabled(boolean enabled) {
        Context context = requireContext();
        if (enabled && !hasPermissions(context)) {
            sWarned = true;
            ((Switcher) binding.switcher).setChecked(false);
            new AppLockClickListener(this, 1).onClick(binding.switcher);
            return;
        }
        AppLockPrefs.store.encode("app_lock_enabled", enabled);
        ViewFinder.Companion.enableAppLockMonitor(enabled);
        updatePermissionAlert();
    }

    private static boolean hasPermissions(Context context) {
        return PermissionUtils2.canDrawOverlays(context) && PermissionUtils2.hasUsageStatsAccess(context);
    }

    /** The alert bar asks for the missing permissions while App Lock is on without them. */
    private void updatePermissionAlert() {
        if (binding == null) {
            return;
        }
        PermissionAlertBinding alert = (PermissionAlertBinding) binding.actionHandler;
        View bar = (View) alert.database;
        boolean missing = AppLockPrefs.isEnabled() && !hasPermissions(requireContext());
        bar.setVisibility(missing ? View.VISIBLE : View.GONE);
        bar.setOnClickListener(missing ? new AppLockClickListener(this, 1) : null);
    }

    /** One app of the grid: the row views of parental_controls_app_lock_item. */
    public static final class AppItemRow extends RecyclerView.ViewHolder {
        public final AppItemViewHolder holder = new AppItemViewHolder();

        public AppItemRow(View itemView) {
            super(itemView);
            holder.findViews(itemView);
        }
    }

    /** The grid of installed apps; each row is bound by AppLockGridModel. */
    static final class AppItemAdapter extends RecyclerView.Adapter<AppItemRow> {
        private final AppLockViewModel model;

        AppItemAdapter(AppLockViewModel model) {
            this.model = model;
        }

        @Override
        public AppItemRow onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppItemRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.parental_controls_app_lock_item, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(AppItemRow row, int position) {
            List<Map<String, Object>> apps = (List) model.getAppList();
            AppLockGridModel gridModel = new AppLockGridModel();
            gridModel.appInfo = (Map) apps.get(position);
            gridModel.bindAppItem(row.holder);
        }

        @Override
        public int getItemCount() {
            return model.getAppList().size();
        }
    }
}
