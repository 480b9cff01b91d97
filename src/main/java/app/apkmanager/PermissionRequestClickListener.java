/*
 * Opens AllowPermissionsActivity from the APK tab's permission alert bar, tagging the source in an
 * extra.
 */
package app.apkmanager;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;

public final class PermissionRequestClickListener implements View.OnClickListener {

    public final AppApkFragment fragment;

    public PermissionRequestClickListener(AppApkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppApkFragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getActivity(), AllowPermissionsActivity.class);
        intent.putExtra("is_source", "from_app_manager_apk");
        // Started without a request code, so no result returns here; onResume rechecks storage
        // access instead.
        fragment.startActivity(intent);
    }
}
