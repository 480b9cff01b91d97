/*
 * Registers the app's own screens with the self-lock machinery and builds the app-lock screen
 * view. The constructor sorts canonical class names into three static collections of
 * SelfLockManager: an always-lock one, a no-lock one, and one filled under the force label. It
 * then appends two groups of names to PendingRegistry's lists. All of this is shared static state,
 * so each new instance adds the same names again. createLockScreen picks between an OIDC view and
 * a regular lock view, and passes this object to the view as its host callback.
 */
package app.main;

import android.content.Context;

import app.applock.lockscreen.PendingRegistry;
import app.applock2.AppLockHostCallback;
import app.applock3.SelfLockManager;
import app.applock4.LockScreenView;
import app.common.Helpers;
import app.core2.Global;
import app.sso.AppAuth;

import com.pelsavio.tmmssuite.ChatSupportActivity;
import com.pelsavio.tmmssuite.ContactSupportActivity;
import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.applock.screen.AppLockHiddenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.EditEmailAddressActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.snoop.ui.PhotoDetailActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditDeviceNameActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditLockMessage;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenUIService;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.consumer.license.ui.RenewTiSubscription;
import com.pelsavio.tmmssuite.consumer.login.ui.LandingPage;
import com.pelsavio.tmmssuite.consumer.login.ui.Login;
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockBlankActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.AppLockSettingActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.FingerprintTutorialActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ForgetPasswordWebViewActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.WebsiteFilterCategoryActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiAlertActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

import java.util.ArrayList;

public final class LockScreenRegistry implements AppLockHostCallback {
    public final Context context;

    /**
     * Returns the OIDC view only when OIDC is in use and no hashed password is stored. For
     * example, OIDC on with a null or "" password gives ApplockScreenViewOIDC. OIDC on with a
     * stored hash, or OIDC off, gives AppLockScreenView. Both views get the same arguments, and
     * the context parameter is used rather than the field.
     */
    public LockScreenView createLockScreen(Context context, String str, String str2) {
        boolean showResetPwdView;
        // When OIDC is off, the hashed password is never fetched and the regular view is always
        // chosen.
        if (AppAuth.shouldUseOidc()) {
            String hashedPassword = NetworkJobManager.getInstance(Global.appContext).getHashedPassword();
            showResetPwdView = hashedPassword == null || hashedPassword.length() == 0;
        } else {
            showResetPwdView = false;
        }
        if (showResetPwdView) {
            return new ApplockScreenViewOIDC(context, str, str2, true, false, LockScreenRegistry.this);
        } else {
            return new AppLockScreenView(context, str, str2, true, false, LockScreenRegistry.this);
        }
    }

    /**
     * Order of work: fill the three SelfLockManager collections first, then the two
     * PendingRegistry lists. Nothing here is cleared beforehand, so a second construction appends
     * every name again.
     */
    public LockScreenRegistry(Context context) {
        this.context = context;

        SelfLockManager codeLockManager = SelfLockManager.INSTANCE;
        // Canonical names of screens that go into lockedPackages. The two Wtp entries are stored
        // as the class name with "_pc" appended, not as the bare name. LockScreenActivity also
        // appears in the noLock list below, so it lands in both lockedPackages and whitelist.
        String[] alwaysLock = {ParentalControlsActivity.class.getCanonicalName(), AppLockSettingActivity.class.getCanonicalName(), WebsiteFilterCategoryActivity.class.getCanonicalName(), LostDeviceProtectionActivity.class.getCanonicalName(), WtpBWListActivity.class.getCanonicalName() + "_pc", WtpHistoryActivity.class.getCanonicalName() + "_pc", EditDeviceNameActivity.class.getCanonicalName(), EditLockMessage.class.getCanonicalName(), PhotoActivity.class.getCanonicalName(), PhotoDetailActivity.class.getCanonicalName(), LockScreenActivity.class.getCanonicalName(), LockScreenUIService.class.getCanonicalName()};
        for (String name : alwaysLock) {
            // Logging happens before the null check, so a null canonical name is still logged but
            // never added.
            Helpers.logTagged("register[AlwaysLock] -> ", name, "SelfLock");
            if (name != null) {
                SelfLockManager.lockedPackages.add(name);
            }
        }
        // Names that go into SelfLockManager.whitelist, which include the lock, login, purchase
        // and pattern/PIN entry screens.
        String[] noLock = {AppLockScreenActivity.class.getCanonicalName(), AppLockBlankActivity.class.getCanonicalName(), ForgetPasswordWebViewActivity.class.getCanonicalName(), PremiumFeaturesPurchaseActivity.class.getCanonicalName(), PurchaseActivity.class.getCanonicalName(), InputAKActivity.class.getCanonicalName(), Login.class.getCanonicalName(), AppAuthHandleActivity.class.getCanonicalName(), APPLockPatternActivity.class.getCanonicalName(), APPLockPincodeActivity.class.getCanonicalName(), LandingPage.class.getCanonicalName(), TrackedLauncher.class.getCanonicalName(), WtpWifiAlertActivity.class.getCanonicalName(), ScreamActivity.class.getCanonicalName(), AppLockHiddenActivity.class.getCanonicalName(), FingerprintTutorialActivity.class.getCanonicalName(), LockScreenActivity.class.getCanonicalName(), EditEmailAddressActivity.class.getCanonicalName()};
        for (String name : noLock) {
            Helpers.logTagged("register[NoLock] -> ", name, "SelfLock");
            if (name != null) {
                SelfLockManager.whitelist.add(name);
            }
        }
        // These names are logged under the "enableSelfLockForce" label but are added to
        // SelfLockManager.excludedPackages.
        String[] forceLock = {SettingsActivity.class.getCanonicalName(), RenewTiSubscription.class.getCanonicalName(), HelpActivity.class.getCanonicalName(), ContactSupportActivity.class.getCanonicalName(), ChatSupportActivity.class.getCanonicalName()};
        for (String name : forceLock) {
            Helpers.logTagged("register[enableSelfLockForce] -> ", name, "SelfLock");
            if (name != null) {
                SelfLockManager.excludedPackages.add(name);
            }
        }

        // Unlike the loops above, these adds have no null check, and pendingLockPackages is an
        // ArrayList, so repeated construction leaves duplicate entries. The two "_pc" names match
        // the suffixed form used in the always-lock list.
        ArrayList<String> pending = PendingRegistry.pendingLockPackages;
        String[] parentalClasses = {
            ParentalControlsActivity.class.getCanonicalName(),
            AppLockSettingActivity.class.getCanonicalName(),
            WebsiteFilterCategoryActivity.class.getCanonicalName(),
            WtpBWListActivity.class.getCanonicalName() + "_pc",
            WtpHistoryActivity.class.getCanonicalName() + "_pc"
        };
        for (String cls : parentalClasses) {
            pending.add(cls);
        }

        // Second pending group, added the same way without a null check. EditEmailAddressActivity
        // is here even though the constructor also puts it in the noLock list.
        ArrayList<String> pending2 = PendingRegistry.pendingLockPackages2;
        String[] extraClasses = {
            LostDeviceProtectionActivity.class.getCanonicalName(),
            EditDeviceNameActivity.class.getCanonicalName(),
            EditLockMessage.class.getCanonicalName(),
            EditEmailAddressActivity.class.getCanonicalName(),
            PhotoActivity.class.getCanonicalName(),
            PhotoDetailActivity.class.getCanonicalName(),
            LockScreenUIService.class.getCanonicalName(),
            LockScreenActivity.class.getCanonicalName()
        };
        for (String cls : extraClasses) {
            pending2.add(cls);
        }
    }
}
