package com.pelsavio.tmmssuite.consumer.main.ui.permissions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.background.ComboPermissionsBinding;
import app.background2.HtmlPopupParts;
import app.permissions.ComboPermissionViewModel;
import app.permissions.PermissionsClickListener;
import app.permissions2.ComboPermissionsUiState;
import app.permissions2.PermissionStatus;
import app.permissions2.PermissionsItem;
import app.symenix.ui.SymeNixFragment;
import permissions.StoreMobPermissions;

import com.pelsavio.tmmssuite.consumer.main.ui.EpoxyContentModel;
import com.pelsavio.tmmssuite.consumer.scanner.ui.CirclePermission;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

/**
 * The onboarding permission wizard: the permission groups the protections need, one after the
 * other. "Allow now" walks through the pending groups (each opens its system page or dialog; the
 * view model re-checks until it is granted); when all are granted the screen closes with result
 * 10 and the granted groups, and "skip" closes it with result 20. Opened with the extras k_from
 * (where the flow starts, e.g. "f_store_mob"), k_show_back and k_oot_skip.
 */
public class ComboPermissionsActivity extends TrackedActivity {

    public static final int INIT_MARKER = 0;
    public static final int DEFAULT_MODE = 0;
    /** Result codes: every group granted, or skipped. */
    public static final int RESULT_DONE = 10;
    public static final int RESULT_SKIPPED = 20;

    /** Where the flow was started from (k_from). */
    public String from = "";
    public ComboPermissionsBinding binding;
    /** The list model of the groups (epoxy) and its layout manager, for the state renderer. */
    public EpoxyContentModel adapter;
    public LinearLayoutManager layoutManager;
    /** The fraud buster's notice page while it is shown in the container. */
    public SymeNixFragment symeNixFragment;

    private ComboPermissionViewModel viewModel;

    public ComboPermissionViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(this).get(ComboPermissionViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.combo_permissions, null, false);
        setContentView(root);
        binding = new ComboPermissionsBinding(root);
        adapter = new EpoxyContentModel((android.content.Context) this);
        layoutManager = new LinearLayoutManager(this);

        Intent intent = getIntent();
        String source = intent.getStringExtra("k_from");
        from = source != null ? source : "";
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(intent.getBooleanExtra("k_show_back", false));
        }

        ComboPermissionViewModel model = getViewModel();
        model.activity = this;
        if (((ComboPermissionsUiState) model.stateFlow.getValue()).permissionsItems.isEmpty()) {
            ArrayList items = new HtmlPopupParts(StoreMobPermissions.callBlockItems, StoreMobPermissions.defaultItems, 11)
                    .getPermissionList(true);
            model.setItems(getString(R.string.combo_permissions_description), 0, items);
        }

        ((View) binding.allowButton).setOnClickListener(new PermissionsClickListener(this, 1));
        ((View) binding.skipButton).setOnClickListener(v -> skip());
        render();
        // The view model's events ("finish") are collected while the screen is started.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new app.permissions.PermissionsWaitCoroutine(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a system settings page: check the pending group again.
        ComboPermissionViewModel model = getViewModel();
        model.activity = this;
        if (model.findPendingGroup() != null) {
            model.scheduleCheck(300L);
        }
        render();
    }

    /** Shows the description, the badge and one line per group with its state. */
    public void render() {
        ComboPermissionsUiState state = (ComboPermissionsUiState) getViewModel().stateFlow.getValue();
        ((TextView) binding.description).setText(state.pageDescription);
        List items = state.permissionsItems;
        LinearLayout list = (LinearLayout) binding.permissionList;
        list.removeAllViews();
        int granted = 0;
        for (Object o : items) {
            PermissionsItem item = (PermissionsItem) o;
            TextView line = new TextView(this);
            line.setPadding(0, 12, 0, 12);
            boolean done = item.status == PermissionStatus.GRANTED;
            if (done) {
                granted++;
            }
            String title = item.title != null ? item.title : item.itemId;
            line.setText(done ? title + " - " + getString(R.string.combo_permissions_granted) : title);
            list.addView(line);
        }
        CirclePermission circle = (CirclePermission) binding.permissionCircle;
        circle.bind(this, state.pageIcon, granted == items.size() ? 1.0f : 0.5f);
        circle.setProgress(items.isEmpty() ? 360 : granted * 360 / items.size());
    }

    /** Closes the wizard with the groups granted so far (result 20). */
    public void skip() {
        ComboPermissionViewModel model = getViewModel();
        Intent data = new Intent();
        data.putExtra("key_from_onboard_permission", "f_store_mob".equals(from));
        data.putExtra("r_from", from);
        data.putExtra("granted_permissions", model.getGrantedPermissions());
        setResult(RESULT_SKIPPED, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        ComboPermissionViewModel model = getViewModel();
        if (model.activity == this) {
            model.activity = null;
        }
        super.onDestroy();
    }
}
