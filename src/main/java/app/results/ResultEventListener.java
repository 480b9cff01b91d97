/*
 * Callback from AdviceUninstallResult that removes items from the screen's adapter according to
 * the event kind chosen by type. Type 0 handles a package-removed result, 1 a package name, and
 * any other value a file path. Every branch returns UnitValue.INSTANCE.
 */
package app.results;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.AdviceUninstallResult;

import antimalware.alert.view.ScanAlertNotifier;
import app.core2.TmmsLogger2;
import app.registration.ClientName;
import app.registration.IndexedCode;
import app.registration.ScanTagName;
import functions.Callback;
import runtime.UnitValue;

public final class ResultEventListener implements Callback {
    public final int type;
    public final AdviceUninstallResult activity;

    @Override
    public final Object invoke(final Object p) {
        switch (this.type) {
            default: {
                final ScanTagName it = (ScanTagName)p;
                // File-path events neither refresh alerts nor close the screen, even if the list
                // becomes empty.
                activity.adapter.removeItemByPath(it.value);
                return UnitValue.INSTANCE;
            }
            case 1: {
                final ClientName it2 = (ClientName)p;
                activity.adapter.removeItemByPackage(it2.value);
                return UnitValue.INSTANCE;
            }
            case 0: {
                final IndexedCode result = (IndexedCode)p;
                // Only the package-removed case logs, refreshes the scan alert status and may
                // close the screen.
                final String packageName = result.code;
                TmmsLogger2.log("Result onPackageRemoved: " + packageName + ", reason: " + result.index);
                activity.adapter.removeItemByPackage(packageName);
                ScanAlertNotifier.trackScanStatus(activity);
                // Close the screen once nothing is left to handle
                if (activity.adapter.isEmpty()) {
                    // The action bar is hidden (View.GONE) before finishing and shown
                    // (View.VISIBLE) while items remain.
                    activity.actionLayout.setVisibility(8);
                    activity.finish();
                } else {
                    activity.actionLayout.setVisibility(0);
                }
                return UnitValue.INSTANCE;
            }
        }
    }

    public ResultEventListener(AdviceUninstallResult result, int i) {
        type = i;
        activity = result;
    }
}
