package com.pelsavio.tmmssuite.consumer.main.ui.permission;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.ui.handlers.ClickHandler;

/**
 * Explains why the app holds a permission (the screen the system settings open for it). The extra
 * {@link #EXTRA_PERMISSION} names the permission shown ("notification", otherwise the
 * overlay/all-windows one); its button opens the app (ClickHandler kind 6, tracked with that name).
 */
public class PermissionDescriptionActivity extends TrackedActivity {
    public static final int DEFAULT_MODE = 0;
    public static final String EXTRA_PERMISSION = "permission_show";

    public String permissionShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionShow = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (permissionShow == null) {
            permissionShow = "all_window";
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView description = new TextView(this);
        description.setText("notification".equals(permissionShow)
                ? R.string.permission_description_notification
                : R.string.permission_description_all_window);
        root.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button openApp = new Button(this);
        openApp.setText(R.string.ok);
        openApp.setOnClickListener(new ClickHandler(6, this, permissionShow));
        root.addView(openApp, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
