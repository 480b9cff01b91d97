/*
 * Handles clicks on the hub screen. One listener class serves several buttons, and the action
 * index given at construction picks the branch. Action 0 closes the screen, 1 shares an app link,
 * and 2 and 3 open or install either the WiFi protection app or the password manager app. Any
 * other value opens the premium service support page in a web view. Each branch except 0 acts only
 * when its show flag on the entry is set, and calls a TelemetryCollectionManager hook before
 * acting.
 */
package ui.hub;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.google.gson.internal.DeviceAdminHelpers;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

import java.util.Arrays;

import app.common2.AccountUtils;

public final class HubClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value other than 0 to 3 falls to the premium service branch.
     */
    public final int action;
    public final HubMainEntry entry;

    public HubClickListener(HubMainEntry entry, int action) {
        this.action = action;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = null;
        int action = this.action;
        HubMainEntry entry = this.entry;
        switch (action) {
            case 0:
                {
                    DeviceAdminHelpers companion = HubMainEntry.version;
                    RuntimeHelpers.j(entry, "this$0");
                    // Closes the entry activity; no telemetry is recorded for this action.
                    entry.finish();
                    return;
                }
            case 1:
                {
                    DeviceAdminHelpers companion = HubMainEntry.version;
                    RuntimeHelpers.j(entry, "this$0");
                    // When showPad is false the click does nothing.
                    if (entry.showPad) {
                        TelemetryCollectionManager.hubShareLink();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND");
                        String string = entry.getString(R.string.hub_other_device_share_desc);
                        RuntimeHelpers.i(string, "getString(R.string.hub_other_device_share_desc)");
                        // Arrays.copyOf passes a one-element array, so the localized template
                        // receives exactly one value, the link.
                        String text = String.format(string, Arrays.copyOf(new Object[]{"https://short.example/0Od7J5"}, 1));
                        RuntimeHelpers.i(text, "format(format, *args)");
                        shareIntent.putExtra("android.intent.extra.TEXT", text);
                        shareIntent.putExtra("android.intent.extra.SUBJECT",
                                entry.getString(R.string.hub_other_device_share_title));
                        shareIntent.setType("text/plain");
                        // A null chooser title leaves the system to use its default title.
                        entry.startActivity(Intent.createChooser(shareIntent, null));
                    }
                    return;
                }
            case 2:
                {
                    DeviceAdminHelpers companion = HubMainEntry.version;
                    RuntimeHelpers.j(entry, "this$0");
                    // Card 2 runs only when showPwm is set; the app it then targets depends on
                    // pwpCardEnabled, not on this flag.
                    if (entry.showPwm) {
                        // The first card shows WiFi protection when it is ordered first, else the password manager
                        if (entry.pwpCardEnabled) {
                            // When the package is not installed, the install event is recorded and
                            // the store page for the package opens instead of a launch.
                            if (!entry.pwpInstalled) {
                                TelemetryCollectionManager.hubPwpInstall();
                                HubMainEntry.openPlayStore(entry, "com.pelsavio.wifiprotection");
                                return;
                            }
                            // The open event is recorded before the launch intent is looked up, so
                            // it is logged even when no intent is found.
                            TelemetryCollectionManager.hubPwpOpen();
                            PackageManager packageManager = entry.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package has no
                            // launcher activity, and the click then does nothing.
                            if (packageManager != null) {
                                intent = packageManager.getLaunchIntentForPackage("com.pelsavio.wifiprotection");
                            }
                            if (intent == null) {
                                return;
                            }
                        } else {
                            if (!entry.pwmInstalled) {
                                TelemetryCollectionManager.hubPwmInstall();
                                HubMainEntry.openPlayStore(entry, "com.pelsavio.directpass.phone.jp");
                                return;
                            }
                            TelemetryCollectionManager.hubPwmOpen();
                            PackageManager packageManager = entry.getPackageManager();
                            if (packageManager != null) {
                                intent = packageManager.getLaunchIntentForPackage("com.pelsavio.directpass.phone.jp");
                            }
                            if (intent == null) {
                                return;
                            }
                        }
                        // Reached only with a non-null launch intent from one of the two branches
                        // above.
                        entry.startActivity(intent);
                    }
                    return;
                }
            case 3:
                {
                    DeviceAdminHelpers companion = HubMainEntry.version;
                    RuntimeHelpers.j(entry, "this$0");
                    // Mirrors card 2: with pwpCardEnabled it handles the password manager,
                    // otherwise WiFi protection, so for the same flag value the two cards never
                    // target the same package.
                    if (entry.showPwp) {
                        if (entry.pwpCardEnabled) {
                            if (!entry.pwmInstalled) {
                                TelemetryCollectionManager.hubPwmInstall();
                                HubMainEntry.openPlayStore(entry, "com.pelsavio.directpass.phone.jp");
                                return;
                            }
                            TelemetryCollectionManager.hubPwmOpen();
                            PackageManager packageManager = entry.getPackageManager();
                            if (packageManager != null) {
                                intent = packageManager.getLaunchIntentForPackage("com.pelsavio.directpass.phone.jp");
                            }
                            if (intent == null) {
                                return;
                            }
                        } else {
                            if (!entry.pwpInstalled) {
                                TelemetryCollectionManager.hubPwpInstall();
                                HubMainEntry.openPlayStore(entry, "com.pelsavio.wifiprotection");
                                return;
                            }
                            TelemetryCollectionManager.hubPwpOpen();
                            PackageManager packageManager = entry.getPackageManager();
                            if (packageManager != null) {
                                intent = packageManager.getLaunchIntentForPackage("com.pelsavio.wifiprotection");
                            }
                            if (intent == null) {
                                return;
                            }
                        }
                        entry.startActivity(intent);
                    }
                    return;
                }
            default:
                {
                    DeviceAdminHelpers companion = HubMainEntry.version;
                    RuntimeHelpers.j(entry, "this$0");
                    // AccountUtils builds the support URL from the entry and the fixed labels
                    // HubPage and PremiumService, and CommonWebView opens it.
                    if (entry.showPremiumService) {
                        TelemetryCollectionManager.hubPremiumServiceContact();
                        entry.startActivity(CommonWebView.createIntent(entry, AccountUtils.getSupportUrl(entry, "HubPage", "PremiumService")));
                    }
                    return;
                }
        }
    }
}
