/*
 * Fragment for the pre-install scan screen. onCreateView inflates the scan layout into the
 * binding. On a fresh creation, onActivityCreated checks the license and storage access, then
 * either starts the SafeInstaller install or sends the user to the expiry toast or the license
 * dialog. Later callbacks reveal the scan layout, turn a scan result into a file action or an
 * alert screen, and finish the host activity. The binding is valid only between onCreateView and
 * onDestroy, and every method that uses it must run in that window.
 */
package app.zenderen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.antimalware.ui.PkgAlertActivity;
import com.pelsavio.tmmssuite.antimalware.ui.PkgInstallerExpireToast;
import com.pelsavio.tmmssuite.antimalware.ui.calmerix.SafeInstaller;
import com.pelsavio.tmmssuite.license.LicenseAlertDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.apkmanager.DispatchClickListener;
import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.DeviceUtils;
import app.file.ThreatInfo;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.calmerix.ui.CalmeRixFragment;
import app.storage.db.ThreatClassifier;
import billing.LicenseUtils;
import blocker.ScanBlocker;
import app.expandlist.ClickListenerWrapper;

public final class CalmeRixScanActivity extends CalmeRixFragment {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the view exists and after
     * the fragment is destroyed.
     */
    public PkgInstallerScanBinding binding;
    /**
     * Created only on a fresh creation, so it stays null after the fragment is recreated from
     * saved state; dismissDialog checks for that.
     */
    public ScanBlocker scanHelper;

    /**
     * Makes the scan layout and skip button visible, shows the scan blocker if one exists, and
     * puts the installer's app name in the scan text.
     */
    @Override
    public final void dismissDialog() {
        PkgInstallerScanBinding binding = this.binding;
        com.google.gson.internal.bind.RuntimeHelpers.g(binding);
        binding.layout.setVisibility(View.VISIBLE);
        PkgInstallerScanBinding binding2 = this.binding;
        com.google.gson.internal.bind.RuntimeHelpers.g(binding2);
        binding2.skipButton.setVisibility(View.VISIBLE);
        ScanBlocker scanHelper = this.scanHelper;
        if (scanHelper != null) {
            scanHelper.show();
        }
        PkgInstallerScanBinding binding3 = this.binding;
        com.google.gson.internal.bind.RuntimeHelpers.g(binding3);
        binding3.scanAppText.setText(getSafeInstaller().appName);
    }

    @Override
    public final void showDetails(ThreatInfo info, String filePath, String appName) {
        com.google.gson.internal.bind.RuntimeHelpers.j(info, "info");
        Activity activity;
        // Results take three paths. Infected results whose classification passes the b check
        // against "Fake" or "PUA" are handled like clean ones. Other infected results open the
        // alert screen instead.
        if (info.virus) {
            String type = ThreatClassifier.classify(info);
            if (com.google.gson.internal.bind.RuntimeHelpers.b(type, "Fake") || com.google.gson.internal.bind.RuntimeHelpers.b(type, "PUA")) {
                AppUtils2.handleFile(getActivity(), filePath, false);
                activity = getActivity();
                // Without a host activity the file has still been handled, but there is nothing to
                // finish.
                if (activity == null) {
                    return;
                }
            } else {
                // launchAlertActivity finishes the host activity itself, so this path returns
                // early rather than reaching the finish below.
                launchAlertActivity("scan virus found", filePath, appName);
                return;
            }
        } else {
            AppUtils2.handleFile(getActivity(), filePath, false);
            activity = getActivity();
            if (activity == null) {
                return;
            }
        }
        activity.finish();
    }

    /**
     * Returns false when the app context or its resources are unavailable; otherwise it returns
     * the portrait_only boolean resource.
     */
    @Override
    public final boolean isInstallAllowed() {
        Resources resources;
        Context context = AppGlobals.appContext;
        if (context == null || (resources = context.getResources()) == null) {
            return false;
        }
        return resources.getBoolean(R.bool.portrait_only);
    }

    /**
     * Opens the alert screen with no app name. The key chosen depends on the permission that
     * failed, and the file path comes from the installer.
     */
    @Override
    public final void showError(String permission) {
        String filePath;
        String key;
        // A failed MANAGE_EXTERNAL_STORAGE check, which onActivityCreated reports on Android 11
        // and later, selects the "scan not work target R" key.
        if (com.google.gson.internal.bind.RuntimeHelpers.b(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            filePath = getSafeInstaller().filePath;
            key = "scan not work target R";
        } else {
            filePath = getSafeInstaller().filePath;
            key = "scan not work";
        }
        launchAlertActivity(key, filePath, null);
    }

    /**
     * Starts PkgAlertActivity with the alert key, file path, app name and the installer's package
     * name. It then finishes the host activity so the alert takes its place.
     */
    public final void launchAlertActivity(String key, String filePath, String appName) {
        Intent intent = new Intent(getActivity(), PkgAlertActivity.class);
        // NEW_TASK is added because this intent may start from a context that is not the current
        // task's foreground activity. EXCLUDE_FROM_RECENTS keeps the alert out of the recent-apps
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("key", key);
        intent.putExtra("file_path", filePath);
        intent.putExtra("app_name", appName);
        intent.putExtra("package_name", getSafeInstaller().packageName);
        startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * All setup runs only when savedInstanceState is null, so a recreated fragment does not create
     * a new scan helper, ask for permission again or restart the install.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            this.scanHelper = new ScanBlocker(getActivity());
            PkgInstallerScanBinding binding = this.binding;
            com.google.gson.internal.bind.RuntimeHelpers.g(binding);
            ((TextView) binding.skipButton).setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 7)));
            // Expiry splits the flow in two. With a valid license, access is checked and the
            // install starts. With an expired license, the user sees the expiry toast or the
            // license dialog.
            boolean expired = LicenseUtils.isExpired(getActivity());
            boolean z = true;
            if (!expired) {
                // Unboxes the Boolean preference, so a null value here would throw.
                if (!AppPrefs.isCalmeRixFirstTime()) {
                    AppPrefs.store.putBoolean("safe_install_expired_first_time", true);
                }
                // With no file path there is nothing to install, and the screen just waits.
                if (!TextUtils.isEmpty(getSafeInstaller().filePath)) {
                    SafeInstaller safeInstaller = getSafeInstaller();
                    // Android 11 and later need all-files access. Earlier versions need the write
                    // permission, where 0 means granted.
                    if (DeviceUtils.isAtLeastAndroid11()) {
                        z = Environment.isExternalStorageManager();
                    } else if (androidx.core.content.ContextCompat.checkSelfPermission(safeInstaller, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        z = false;
                    }
                    if (!z) {
                        // On Android 11 the permission cannot be requested at runtime, so the
                        // installer's fragment shows the "scan not work target R" alert instead.
                        if (DeviceUtils.isAtLeastAndroid11()) {
                            CalmeRixFragment calmeRixFragment = safeInstaller.installerFragment;
                            if (calmeRixFragment != null) {
                                calmeRixFragment.showError("android.permission.MANAGE_EXTERNAL_STORAGE");
                            }
                        } else if (Build.VERSION.SDK_INT >= 23) {
                            // Request code 100 identifies this request when the installer receives
                            // the permission result. Below API 23 neither branch runs, and nothing
                            // is requested.
                            safeInstaller.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                        }
                    } else {
                        safeInstaller.startInstall();
                    }
                }
            } else {
                // On the first time after expiry the flag is cleared and the license dialog opens.
                // After that, the expiry toast is shown when AppUtils2 allows it, and otherwise
                // the dialog opens again.
                Boolean calmeRixFirstTime = AppPrefs.isCalmeRixFirstTime();
                com.google.gson.internal.bind.RuntimeHelpers.i(calmeRixFirstTime, "isCalmeRixFirstTime()");
                if (calmeRixFirstTime.booleanValue()) {
                    AppPrefs.store.putBoolean("safe_install_expired_first_time", false);
                } else if (AppUtils2.shouldShowExpireToast()) {
                    AppUtils2.handleFile(getActivity(), getSafeInstaller().filePath, true);
                    // Pauses 1500 ms after handling the file, before the expiry toast activity
                    // starts.
                    AppUtils.sleep(1500);
                    startActivity(new Intent(getActivity(), PkgInstallerExpireToast.class));
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }
                // The second setFlags call replaces the first. The extras tell the dialog it came
                // from a safe install and which file is involved.
                Intent intent = new Intent(getActivity(), LicenseAlertDialog.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("safe_install_flag", true);
                intent.putExtra("safe_install_filepath", getSafeInstaller().filePath);
                startActivity(intent);
            }
        }
    }

    /**
     * Inflates pkg_installer_scan and builds the binding from its seven required child views,
     * failing if any is absent.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        com.google.gson.internal.bind.RuntimeHelpers.j(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.pkg_installer_scan, container, false);
        // missingId is updated before each lookup, so when a lookup returns null it still names
        // that view. For example, if img_scanning_logo is absent, the nesting stops at that check
        // and the exception below names img_scanning_logo.
        int missingId = R.id.btn_skip;
        TextView view2 = (TextView) ViewFinder.find(R.id.btn_skip, inflate);
        if (view2 != null) {
            missingId = R.id.img_scanning_icon;
            ImageView imageView = (ImageView) ViewFinder.find(R.id.img_scanning_icon, inflate);
            if (imageView != null) {
                missingId = R.id.img_scanning_logo;
                ImageView imageView2 = (ImageView) ViewFinder.find(R.id.img_scanning_logo, inflate);
                if (imageView2 != null) {
                    missingId = R.id.iv_line;
                    ImageView imageView3 = (ImageView) ViewFinder.find(R.id.iv_line, inflate);
                    if (imageView3 != null) {
                        missingId = R.id.iv_trend;
                        FrameLayout view3 = (FrameLayout) ViewFinder.find(R.id.iv_trend, inflate);
                        if (view3 != null) {
                            // The inflated root is cast to RelativeLayout and is passed twice to
                            // the binding, once as its root and once as its layout field.
                            RelativeLayout layout = (RelativeLayout) inflate;
                            missingId = R.id.tv_scan;
                            TextView textView = (TextView) ViewFinder.find(R.id.tv_scan, inflate);
                            if (textView != null) {
                                missingId = R.id.tv_scan_app;
                                TextView textView2 = (TextView) ViewFinder.find(R.id.tv_scan_app, inflate);
                                if (textView2 != null) {
                                    RelativeLayout root = (this.binding = new PkgInstallerScanBinding(layout, view2, imageView,
                                            imageView2, imageView3, view3, layout, textView, textView2)).getRoot();
                                    com.google.gson.internal.bind.RuntimeHelpers.i(root, "binding!!.root");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails. The message contains the full resource name of the
        // missing ID.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Drops the binding so the fragment no longer holds the destroyed view hierarchy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.binding = null;
    }
}
