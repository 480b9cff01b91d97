/*
 * Handles package added, removed and changed events for the pre-installed apps screen, with mode
 * choosing the event type that invoke expects: 0 added, 1 removed, any other value changed. Each
 * event is logged first. Added and changed events pass the package to the activity's refreshApp. A
 * removed package is dropped from the activity's adapter, and the memory line is then rewritten or
 * hidden.
 */
package app.apkmanager;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.core2.TmmsLogger2;
import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;
import com.pelsavio.appmanager.util.PackageAddedEvent;
import com.pelsavio.appmanager.util.PackageChangedEvent;
import com.pelsavio.appmanager.util.PackageRemovedEvent;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreInstalledEventListener implements Function1 {

    public final int mode;
    public final PreInstalledAppsActivity activity;

    @Override
    public final Object invoke(Object obj) {
        PreInstalledAppsActivity preInstalledAppsActivity;
        Unit unitValue = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                PackageAddedEvent packageAddedEvent = (PackageAddedEvent) obj;
                preInstalledAppsActivity = this.activity;
                String addedPackage = packageAddedEvent.packageName;
                TmmsLogger2.debugMessage("onPackageAdded: " + addedPackage + ", reason: " + packageAddedEvent.reason);
                preInstalledAppsActivity.refreshApp(addedPackage);
                break;
            case 1:
                PackageRemovedEvent packageRemovedEvent = (PackageRemovedEvent) obj;
                preInstalledAppsActivity = this.activity;
                String removedPackage = packageRemovedEvent.packageName;
                TmmsLogger2.debugMessage("onPackageRemoved: " + removedPackage + ", reason: " + packageRemovedEvent.reason);
                // A null or empty package name skips both the removal and the memory update.
                if (!TextUtils.isEmpty(removedPackage)) {
                    preInstalledAppsActivity.adapter.removeApp(removedPackage);
                    // Up to API level 23 the memory line is rewritten with the adapter's new total
                    // size, formatted for display; on later releases it is hidden instead.
                    if (Build.VERSION.SDK_INT <= 23) {
                        preInstalledAppsActivity.memoryText.setText(preInstalledAppsActivity.getString(R.string.memory_in_use, new Object[]{ViewFinder.formatSize(preInstalledAppsActivity.adapter.totalSize())}));
                        break;
                    } else {
                        preInstalledAppsActivity.memoryText.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            default:
                PackageChangedEvent packageChangedEvent = (PackageChangedEvent) obj;
                preInstalledAppsActivity = this.activity;
                String changedPackage = packageChangedEvent.packageName;
                // Change events log the uid where the other events log a reason.
                TmmsLogger2.debugMessage("onPackageChanged: " + changedPackage + ", uid: " + packageChangedEvent.uid);
                preInstalledAppsActivity.refreshApp(changedPackage);
                break;
        }
        return unitValue;
    }

    /**
     * Keeps the activity and the event selector; the caller must pick the mode that matches the
     * event type it subscribes to, or the cast in invoke fails.
     */
    public PreInstalledEventListener(PreInstalledAppsActivity preInstalledAppsActivity, int i) {
        this.mode = i;
        this.activity = preInstalledAppsActivity;
    }
}
