/*
 * Handles the enable or disable button on a pre-installed app row. On click, it passes the
 * adapter's activity and the app's package name to AppUtils2.openAppSettings. This code does not
 * change the app's enabled flag or the adapter's lists itself.
 */
package app.apkmanager;

import android.view.View;

import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;

import app.appmanager.ManagedApp;
import app.core2.AppUtils2;

public final class ToggleClickListener implements View.OnClickListener {
    public final PreInstalledAdapter adapter;
    public final ManagedApp app;

    @Override
    public void onClick(View view) {
        PreInstalledAdapter preInstalledAdapter = this.adapter;
        ManagedApp managedApp = this.app;
        PreInstalledAppsActivity preInstalledAppsActivity = preInstalledAdapter.activity;
        String str = managedApp.pkgName;
        AppUtils2.openAppSettings(preInstalledAppsActivity, str);
    }

    public ToggleClickListener(PreInstalledAdapter preInstalledAdapter, ManagedApp managedApp) {
        this.adapter = preInstalledAdapter;
        this.app = managedApp;
    }
}
