package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.CheckedItemAdapter;

import app.icon.PermissionUtils2;
import app.lock.PermissionStepClickListener;
import app.lock.PermissionStepState;
import app.lock.PermissionsDialogClickListener;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import messaging.AppMessageHandler;

/**
 * Asks for the permissions App Lock needs before it can lock apps: showing the lock screen over
 * other apps (step 1) and seeing which app is in front (usage access, step 2). Each missing one is
 * a row that opens its how-to screen; once all are granted the screen closes and the app lock hint
 * is shown.
 */
public class PermissionsDialogActivity extends AppCompatActivity {
    public CheckedItemAdapter adapter;
    public LinearLayout stepList;
    public final AppMessageHandler handler = new AppMessageHandler(this, 18);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CheckedItemAdapter(this);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(R.string.app_lock_permissions_title);
        title.setTextSize(18f);
        root.addView(title);
        stepList = new LinearLayout(this);
        stepList.setOrientation(LinearLayout.VERTICAL);
        root.addView(stepList);
        Button close = new Button(this);
        close.setText(R.string.cancel);
        close.setOnClickListener(new PermissionsDialogClickListener(this));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(-2, -2);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stepList.removeAllViews();
        boolean overlay = PermissionUtils2.canDrawOverlays(this);
        boolean usage = PermissionUtils2.hasUsageStatsAccess(this);
        if (overlay && usage) {
            // Everything is granted: the app lock hint comes next (AppMessageHandler mode 18).
            handler.sendEmptyMessage(100);
            finish();
            return;
        }
        if (!overlay) {
            addStep(1, R.string.app_lock_permission_overlay);
        }
        if (!usage) {
            addStep(2, R.string.app_lock_permission_usage_access);
        }
    }

    private void addStep(int step, int textRes) {
        TextView row = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        row.setText(textRes);
        row.setOnClickListener(new PermissionStepClickListener(adapter, new PermissionStepState(step)));
        stepList.addView(row);
    }
}
