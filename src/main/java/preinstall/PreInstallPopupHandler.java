/*
 * Listens on an EventBus for pre-install events and shows or hides the matching popup or hint.
 * Both handlers return at once while the license is blocked. The popup handler keeps the last
 * package and show time in static fields, shared by all instances, to throttle repeated popups.
 */
package preinstall;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.holder.PackageNameHolder;
import app.holder.PreInstallEvent;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.core2.AppGlobals;
import app.core2.DeviceUtils;
import app.prefs.AppPrefs;
import app.zenderen.PreInstallPopup;
import billing.LicenseUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.scan.internal.belroto.GooglePlayAccessibility;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PreInstallPopupHandler {
    /**
     * Time in milliseconds of the last popup shown, read together with lastPackage to throttle
     * repeats.
     */
    public static long lastShownTime;
    public static String lastPackage;
    public final Context context;

    public PreInstallPopupHandler(Context appContext) {
        this.context = appContext;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPreInstallPopupEvent(PreInstallEvent event) {
        if (LicenseUtils.isBlocked(AppGlobals.appContext)) {
            return;
        }
        if (event.showPopup && AppPrefs.isPreInstallSwitchOn()) {
            // At API 24 or below no overlay permission is checked. Above that, missing overlay
            // permission skips the popup without dismissing one already shown.
            if (Build.VERSION.SDK_INT <= 24 || PermissionUtils2.canDrawOverlays(this.context)) {
                String pkg = event.packageNameOfEvent;
                if (pkg != null && pkg.length() != 0) {
                    String className = event.class2NameOfEvent;
                    // A popup needs a non-empty class name, plus either more than 1500 ms since
                    // the last one or RuntimeHelpers.b(lastPackage, pkg) returning false. For
                    // example, an event 1000 ms after the last popup is shown only when that call
                    // returns false.
                    if (className != null && className.length() != 0
                            && (System.currentTimeMillis() - lastShownTime > 1500L
                                    || !com.google.gson.internal.bind.RuntimeHelpers.b(lastPackage, pkg))) {
                        lastPackage = pkg;
                        lastShownTime = System.currentTimeMillis();
                        View unused = PreInstallPopup.popupView;
                        PreInstallPopup.INSTANCE.show(pkg, className);
                    }
                }
            }
        } else {
            // A showPopup of false, or the pre-install switch being off, dismisses any current
            // popup.
            View unused = PreInstallPopup.popupView;
            PreInstallPopup.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public final void onShowPreInstallToastEvent(PackageNameHolder event) {
        if (LicenseUtils.isBlocked(AppGlobals.appContext)) {
            return;
        }
        String packageNameOfEvent = event.packageName;
        // Google Play packages get the pre-install hint and other packages the browser toast text.
        // When DeviceUtils.isAtLeastAndroid11() is false these go through showInstallHint and
        // showToast; otherwise they go through showPopup.
        if (GooglePlayAccessibility.isGooglePlay(packageNameOfEvent)) {
            if (!DeviceUtils.isAtLeastAndroid11()) {
                AppUtils.showInstallHint(this.context);
                return;
            }
            String hint = this.context.getResources().getString(R.string.pre_install_hint);
            AppUtils.showPopup(this.context, 2131231715, R.layout.pre_install_toast, hint);
        } else if (!DeviceUtils.isAtLeastAndroid11()) {
            AppUtils.showToast(this.context, 2131231404, R.string.wtp_browser_toast, 1);
        } else {
            String toast = this.context.getResources().getString(R.string.wtp_browser_toast);
            AppUtils.showPopup(this.context, 2131231404, -1, toast);
        }
    }
}
